/*
 * Shows the invite page in a WebView. The URL is built by URLUtils from its parameter map plus the
 * stored login token. The page gets a jsCall bridge whose copy method puts an invite code on the
 * clipboard and confirms with a message.
 */
package com.prinero.tv.personal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prinero.tv.R;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.Map;

@SuppressLint("SetJavaScriptEnabled")
public class InviteActivity extends Activity {

	private WebView mInvite;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	
	private void initView() {
		setContentView(R.layout.activity_invite);
		mInvite = (WebView) findViewById(R.id.wv_invite);
		showWeb();
	}
	
	/**
	 * Takes a View so it fits the click-handler signature, and just closes the activity.
	 */
	public void inviteBack(View v){
		finish();
	}

	private void showWeb() {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		// An empty string is sent when no token is stored, so the token parameter is always
		// present.
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106,"invite",uMap);
		mInvite.loadUrl(url);
		WebSettings settings = mInvite.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setTextSize(WebSettings.TextSize.NORMAL);
		// Page script reaches this object as jsCall, and only methods marked @JavascriptInterface
		// can be called from it.
		mInvite.addJavascriptInterface(new JsInterface(), "jsCall");
		mInvite.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	class JsInterface {
		/**
		 * 复制邀请码
		 */
		@JavascriptInterface
		public void copy(String inviteCode) {
			// Uses the older android.text clipboard class, whose setText stores plain text.
			ClipboardManager clip = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(inviteCode);
			YiJianUtils.showMessage(getApplicationContext(), "已经复制");
		}
	}
}
