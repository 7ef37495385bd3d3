/*
 * Hosts PersonalCompanyInfoEditFragment under a company-info title and hands it the requestCode
 * extra. createProject opens the screen that fetches an edit code. Page start and end are sent to
 * Umeng analytics under the same name as PersonalActivity.
 */
package com.prinero.tv.personal;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.prinero.tv.R;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.personal.fragment.PersonalCompanyInfoEditFragment;

@SuppressLint("HandlerLeak")
public class PersonalCompanActivity extends BaseActivity {

	private String mRequestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_company_activity);
		mRequestCode =	getIntent().getStringExtra("requestCode");
		Logger.e("mRequestCode", mRequestCode + "");
		initView();
	}

	/**
	 * Starts PersonalCreatProjectCodeActivity with no extras through startActivity, so the 1130
	 * result that screen sets on back press is not received here.
	 */
	public void createProject(View v) {
		Intent intent = new Intent(getApplicationContext(),PersonalCreatProjectCodeActivity.class);
		startActivity(intent);
	}

	private void initView() {
		HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showTitle(R.string.personal_edite_info_company_title);
		setPersonalCompanyInfoEditFragment();
	}

    private void setPersonalCompanyInfoEditFragment() {
		FragmentManager fm = this.getFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		PersonalCompanyInfoEditFragment fragment = new PersonalCompanyInfoEditFragment();
		// The requestCode is set before the transaction commits, so the fragment already holds it
		// when it is attached; unlike PersonalActivity, this replace runs on every onCreate.
		fragment.setmRequestCode(mRequestCode);
		transaction.replace(R.id.fragment_personal_company_info_edit_containt,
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
