/*
 * Registers each page with the application when it is created and removes it when it is destroyed.
 */
package com.prinero.tv.main.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.prinero.tv.YiJianApplication;

/**
 * 页面基类: 在应用里登记(退出时一起关闭), 空值判断
 */
public class BaseActivity extends EntryBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		YiJianApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Removes the page that onCreate added, so the application's list holds only pages that
		// have not been destroyed.
		YiJianApplication.getInstance().removeActivity(this);
		super.onDestroy();
	}

	protected boolean isStringEmpty(String msg) {
		// Counts null, "" and the literal text "null" as empty; e.g. "null" gives true and " "
		// gives false.
		return msg == null || "null".equals(msg) || TextUtils.isEmpty(msg);
	}

	protected boolean isObjectEmpty(Object msg) {
		return msg == null;
	}
}
