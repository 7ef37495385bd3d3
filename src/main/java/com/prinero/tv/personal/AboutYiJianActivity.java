/*
 * Settings page that shows the server's about page in a WebView, with a title bar whose back area
 * closes it. Page analytics start in onResume and end in onPause with the same page key, so each
 * visit is timed between the two calls.
 */
package com.prinero.tv.personal;

import android.os.Bundle;
import android.webkit.WebView;

import com.umeng.analytics.MobclickAgent;
import com.prinero.tv.R;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.FinalUtils;
import com.prinero.tv.utils.URLUtils;

/**
 * 设置-关于一见: 服务器的about页面
 */
public class AboutYiJianActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_yijian);
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("关于一见");
		headerLayout.showLeftBackButton(null);
		WebView webView = (WebView) findViewById(R.id.wv_about_yijian);
		// URLUtils builds the address from the "about" action and the parameter map it supplies,
		// and the WebView loads it once on create.
		webView.loadUrl(URLUtils.getInstance().getURL(1106, "about", URLUtils.getInstance().getuMap()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause; the two calls must use the same key for the visit to
		// be counted.
		MobclickAgent.onPageStart(FinalUtils.U_ABOUT_YIJIAN_PAGE);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(FinalUtils.U_ABOUT_YIJIAN_PAGE);
		MobclickAgent.onPause(mContext);
	}
}
