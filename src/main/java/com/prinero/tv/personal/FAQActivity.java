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
 * 设置-常见问题: 服务器的faq页面
 */
public class FAQActivity extends BaseActivity {

	/**
	 * Settings page that shows the server's FAQ page in a WebView, with a title bar whose back
	 * area closes it. Analytics for the page begin in onResume and end in onPause under one key,
	 * timing each visit between them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("常见问题");
		headerLayout.showLeftBackButton(null);
		WebView webView = (WebView) findViewById(R.id.wv_faq);
		// The address is built from the "faq" action and the map URLUtils supplies, and it is
		// loaded once when the page is created.
		webView.loadUrl(URLUtils.getInstance().getURL(1106, "faq", URLUtils.getInstance().getuMap()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Matched by onPageEnd with the same key in onPause.
		MobclickAgent.onPageStart(FinalUtils.U_FAQ_PAGE);
		MobclickAgent.onResume(mContext);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(FinalUtils.U_FAQ_PAGE);
		MobclickAgent.onPause(mContext);
	}
}
