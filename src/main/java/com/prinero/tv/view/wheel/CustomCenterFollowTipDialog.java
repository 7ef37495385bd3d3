package com.prinero.tv.view.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;

import com.prinero.tv.R;

/**
 * 我的页面上"关注"的说明, 点任意处关闭。
 */
public class CustomCenterFollowTipDialog extends Dialog implements View.OnClickListener {

	public CustomCenterFollowTipDialog(Context context) {
		super(context, R.style.MyDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_center_follow_tip_dialog);
		getWindow().setBackgroundDrawable(new BitmapDrawable());
		setCanceledOnTouchOutside(true);
		findViewById(R.id.cusom_center_follow_tip).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
