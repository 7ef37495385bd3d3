/*
 * Title bar that inflates its own layout into itself and has three areas: a back area on the left,
 * a title in the centre, and a right area holding at most one text or image button. The back area
 * finishes the hosting Activity, so the bar must sit in an Activity context. Each call for a right
 * button replaces whatever button was there before.
 */
package com.prinero.tv.main.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.tv.R;

/**
 * 页面顶部标题栏: 返回, 标题, 右侧文字或图片按钮
 */
public class HeaderLayout extends LinearLayout {
	private LinearLayout leftContainer;
	private LinearLayout rightContainer;
	private TextView titleView;

	public HeaderLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Using this as the root attaches the layout's children directly to the bar.
		LayoutInflater.from(context).inflate(R.layout.chat_common_base_header, this);
		leftContainer = (LinearLayout) findViewById(R.id.leftContainer);
		rightContainer = (LinearLayout) findViewById(R.id.rightContainer);
		titleView = (TextView) findViewById(R.id.titleView);
	}

	public void showTitle(String title) {
		titleView.setText(title);
	}

	public void showTitle(int resId) {
		titleView.setText(resId);
	}

	/** 返回: 关闭所在页面(调用方都传null) */
	public void showLeftBackButton(OnClickListener listener) {
		// The back area appears only after this is called.
		leftContainer.setVisibility(View.VISIBLE);
		leftContainer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	public void showRightTextButton(int textRes, OnClickListener listener) {
		View view = inflateRight(R.layout.chat_common_base_header_right_btn);
		TextView textBtn = (TextView) view.findViewById(R.id.textBtn);
		// textRes is a string resource id, not literal text.
		textBtn.setText(textRes);
		textBtn.setOnClickListener(listener);
	}

	public void showRightImageButton(int drawableRes, OnClickListener listener) {
		View view = inflateRight(R.layout.chat_common_base_header_right_image_btn);
		ImageView imageBtn = (ImageView) view.findViewById(R.id.imageBtn);
		imageBtn.setImageResource(drawableRes);
		imageBtn.setOnClickListener(listener);
	}

	private View inflateRight(int layout) {
		// Clearing first keeps one button on the right. inflate returns rightContainer itself, and
		// the new button is then looked up inside it.
		rightContainer.removeAllViews();
		return LayoutInflater.from(getContext()).inflate(layout, rightContainer);
	}
}
