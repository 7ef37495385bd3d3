/*
 * Hosts PersonalUserInfoEditFragment in its container under a header titled from the edit-info
 * string resource. The screen is reported to Umeng analytics between onResume and onPause. The
 * requestCode extra is read and logged but not passed on.
 */
package com.prinero.tv.personal;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.umeng.analytics.MobclickAgent;
import com.prinero.tv.R;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.personal.fragment.PersonalUserInfoEditFragment;

@SuppressLint("HandlerLeak")
public class PersonalActivity extends BaseActivity {
	protected PersonalUserInfoEditFragment userInfoEditFragment;

	private String mRequestCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_activity);
		mRequestCode =	getIntent().getStringExtra("requestCode");
		// Appending "" logs a missing extra as the text null rather than passing null to the
		// logger.
		Logger.e("mRequestCode", mRequestCode + "");
		initView();
	}

	private void initView() {
		HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showTitle(R.string.personal_edite_info_title);
		setPersonalUserInfoEditFragment();
	}

    private void setPersonalUserInfoEditFragment() {
		// A new fragment is placed only when the container holds none, so a fragment restored
		// after a configuration change is kept.
		FragmentManager fm = this.getFragmentManager();
		if (fm.findFragmentById(R.id.fragment_personal_user_info_edit_containt) != null) {
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		PersonalUserInfoEditFragment fragment = new PersonalUserInfoEditFragment();
		transaction.replace(R.id.fragment_personal_user_info_edit_containt,
				fragment);
		transaction.commit();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This is the same page name that PersonalCompanActivity uses, so both screens are counted
		// as one page in the analytics.
		MobclickAgent.onPageStart("Android_editInfoPage");
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_editInfoPage");
		MobclickAgent.onPause(mContext);
	}
}
