/*
 * Lets the user start identity verification as an investor or as an entrepreneur. The investor
 * path always opens PersonalAuthInvestor. The entrepreneur path needs a stored "cid" other than
 * "0"; without one it toggles a dialog whose positive button opens PersonalCompanActivity. Both
 * direct paths close this screen after starting the next one.
 */
package com.prinero.tv.personal.edit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.prinero.tv.R;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.personal.PersonalCompanActivity;
import com.prinero.tv.view.wheel.CustomAlertDialog;

/**
 * 身份认证
 * 
 */
public class AuthIdentityActivity extends BaseActivity {

	private CustomAlertDialog	alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth_identity_activity);
		initView();
	}

	private void initView() {
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle(R.string.personal_auth_title);
	}

	public void authInvestor(View v) {
		Intent intent = new Intent(getApplicationContext(), PersonalAuthInvestor.class);
		startActivity(intent);
		// Calling onBackPressed after starting the next screen closes this one, so going back from
		// there skips it.
		onBackPressed();
	}

	public void authEntrepreneur(View v) {
		// A missing "cid" defaults to "0" and is treated the same as having no project.
		if ("0".equals(SpUtils.getInstance().getString("cid", "0"))) {
			// The dialog is built on the first tap and reused afterwards.
			if (alertDialog == null) {
				alertDialog = new CustomAlertDialog(this).builder();
				alertDialog.setTitle("创业者请先在电脑端创建并完善项目信息，再提交身份认证");
				alertDialog.setPositiveButton("创建项目", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext, PersonalCompanActivity.class);
						startActivity(intent);
					}
				}).setNegativeButton("取消", null);
			}
			// A tap while the dialog is showing dismisses it instead of showing it again.
			if (!alertDialog.isShowing()) {
				alertDialog.show();
			} else {
				alertDialog.dismiss();
			}
			return;
		}
		Intent intent = new Intent(getApplicationContext(), PersonalAuthEntrepreneur.class);
		startActivity(intent);
		onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
