/*
 * Shows the review screen and routes taps from its two buttons through one click handler. The
 * finish-review button only shows a toast message, and the back button closes the activity.
 */
package com.prinero.tv.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.prinero.tv.R;
import com.prinero.tv.utils.YiJianUtils;

/**
 * 评审界面
 */
public class CommentActivity extends Activity implements View.OnClickListener {

	private Button mProjectCommet;
	private ImageButton mCommentBack;

	private void initview() {
		setContentView(R.layout.activity_comment);
		mProjectCommet = (Button) findViewById(R.id.btn_project_commet);
		mCommentBack = (ImageButton) findViewById(R.id.comment_back);
		
		mProjectCommet.setOnClickListener(this);
		mCommentBack.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_project_commet:
			YiJianUtils.showMessage(getApplicationContext(), "点击了：完成评审");
			break;
		case R.id.comment_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Sets the layout and attaches the listeners before any tap can reach onClick.
		initview();
	}


}
