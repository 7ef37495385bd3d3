/*
 * Shows a web page whose address arrives in the launching Intent under "moreurl", inside a WebView
 * with JavaScript on and no caching. When the page finishes loading, its title goes into the
 * header and closeDialog is called. Page scripts can call back through the "jsCall" bridge, whose
 * userinfo method opens CenterDetailActivity for a user id. onCreate must run initView before
 * initData, because showBannerWebView uses the views found there.
 */
package com.prinero.tv.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.main.view.HeaderLayout;

/**
 * 广告详情
 */
@SuppressLint({ "NewApi", "HandlerLeak", "SetJavaScriptEnabled" })
public class MainBannderMoreActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_banner_detail_activity);
		initView();
		initData();

	}

	private HeaderLayout mHeaderLayout;
	/**
	 * 布局
	 */
	private WebView mMainBannerWB;
	private String moreurl;
	private WebSettings settings;

	private void initView() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mMainBannerWB = (WebView) findViewById(R.id.main_banner_webview);
	}

	private void initData() {
		moreurl = getIntent().getStringExtra("moreurl");
		showBannerWebView();
	}
	protected  String id;

	private void showBannerWebView() {
		mMainBannerWB.loadUrl(moreurl);
		// 设置WebView属性，能够执行Javascript脚本
		settings = mMainBannerWB.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		// Exposes JsInterface to page scripts as the object "jsCall"; only methods marked
		// @JavascriptInterface can be called from the page.
		mMainBannerWB.addJavascriptInterface(new JsInterface(), "jsCall");
		mMainBannerWB.setWebChromeClient(new WebChromeClient());
		mMainBannerWB.setWebViewClient(new WebViewClient() {
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Appending "" turns a null title into the text "null" rather than passing null to
				// showTitle.
				mHeaderLayout.showTitle(mMainBannerWB.getTitle()
						+ "");
				closeDialog();
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	class JsInterface {
		/**
		 * WebView向android传送的id值,跳转到投资人/企业测详情
		 * 
		 * @param uid
		 */
		@JavascriptInterface
		public void userinfo(String uid) {
			// Runs when page script calls jsCall.userinfo(uid); the id is passed on unchanged
			// under the "userid" extra.
			Intent intent = new Intent(mContext, CenterDetailActivity.class);
			intent.putExtra("userid", uid);
			startActivity(intent);
		}

		/**
		 * WebView向android传送的项目id,暂不处理
		 * 
		 * @param pid
		 */
		@JavascriptInterface
		public void projectinfo(String pid) {
		}
	}

}
