package com.prinero.tv.view.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.prinero.tv.R;

/**
 * 确认对话框: 标题, 确定和取消按钮; 点按钮后关闭
 */
public class CustomAlertDialog {
	private Activity activity;
	private Dialog dialog;
	private TextView mTitleTV;
	private TextView mSureTV;
	private TextView mCancelTV;

	public CustomAlertDialog(Activity activity) {
		this.activity = activity;
	}

	public CustomAlertDialog builder() {
		dialog = new Dialog(activity, R.style.MyDialogStyle);
		dialog.setContentView(R.layout.custom_alertdialog_view);
		mTitleTV = (TextView) dialog.findViewById(R.id.title);
		mSureTV = (TextView) dialog.findViewById(R.id.sure_tv);
		mCancelTV = (TextView) dialog.findViewById(R.id.cancle_tv);
		return this;
	}

	public CustomAlertDialog setTitle(String title) {
		mTitleTV.setText(title);
		return this;
	}

	public CustomAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
		setButton(mSureTV, text, listener);
		return this;
	}

	public CustomAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
		setButton(mCancelTV, text, listener);
		return this;
	}

	private void setButton(TextView button, String text, final View.OnClickListener listener) {
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
