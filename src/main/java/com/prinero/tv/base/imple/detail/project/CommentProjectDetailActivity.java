/*
 * Shows the review page for project pid in a WebView and, in parallel, fetches that project's info
 * through Volley into projectInfo. onCreate builds the dialog and queue, reads pid, inflates the
 * layout and then starts both loads. The loading dialog closes when the page finishes loading or
 * when the info request fails. Page scripts call JsInterface methods through the "jsCall" bridge
 * to open the project's app, video, images, business plan, website, praise list or a user's
 * profile. On a finished review it reopens ProjectDetailActivity and refreshes the comment pager.
 * Bridge methods that need projectInfo check it, because it stays null until a "200" response
 * arrives.
 */
package com.prinero.tv.base.imple.detail.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.base.imple.detail.center.CenterDetailActivity;
import com.prinero.tv.base.imple.detail.center.IamgesActivity;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.CommentProjectInfoBean;
import com.prinero.tv.main.ProjectDetailActivity;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;

/**
 * 进入评审项目详情页面，显示WebView
 * */
public class CommentProjectDetailActivity extends Activity {

	private WebView mCommentProjectDetail;
	/**
	 * Every method that page scripts can call goes through the activity reference held here.
	 */
	static class JsInterface {
		final CommentProjectDetailActivity activity;

		JsInterface(CommentProjectDetailActivity activity) {
			this.activity = activity;
		}

		/**
		 * Shared by downloads, video, downloadbp, praiselist and website, each of which assigns it
		 * before use; appraised, images and userinfo use locals instead.
		 */
		private Intent intent;

		@JavascriptInterface
		public void appraised() {
			YiJianUtils.showMessage(activity.getApplicationContext(), "评审完成！");
			Intent intent = new Intent(activity.getApplicationContext(),
					ProjectDetailActivity.class);
			intent.putExtra("pid", activity.pid);
			activity.startActivity(intent);
			// The comment pager lives on the application object. Any exception from refreshing it
			// is printed and ignored, so the activity still finishes.
			try {
				activity.yJA.getCommentPagerDetail().initData();
			} catch (Exception e) {
				e.printStackTrace();
			}
			activity.finish();
		}

		@JavascriptInterface
		public void downloads() {
			intent = new Intent();
			// Opens projectInfo.app with ACTION_VIEW. There are separate messages for info that
			// has not loaded yet and for a project with no app link.
			if (activity.projectInfo != null) {
				if (activity.projectInfo.app != null) {
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(activity.projectInfo.app);
					intent.setData(content_url);
					activity.startActivity(intent);
				} else {
					YiJianUtils.showMessage(activity.getApplicationContext(), "该项目还没有APP!");
				}
			} else {
				YiJianUtils.showMessage(activity.getApplicationContext(), "获取APP信息失败！");
			}

		}

		@JavascriptInterface
		public void video() {
			intent = new Intent(activity.getApplicationContext(),
					PlayVideoActivity.class);
			// Nothing happens until project info has loaded; vurl is passed as it stands.
			if (activity.projectInfo != null) {
				intent.putExtra("vurl", activity.projectInfo.vurl);
				activity.startActivity(intent);
			}
		}

		@JavascriptInterface
		public void images() {
			Intent intent = new Intent(activity.getApplicationContext(),
					IamgesActivity.class);
			Bundle bundle = new Bundle();
			// The activity starts even without project info, with an empty bundle.
			if (activity.projectInfo != null) {
				bundle.putSerializable("projectInfo", activity.projectInfo);
			}
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}

		@JavascriptInterface
		public void userinfo(String uid) {
			Intent intent = new Intent(activity.getApplicationContext(),
					CenterDetailActivity.class);
			intent.putExtra("userid", uid);
			activity.startActivity(intent);

		}

		@JavascriptInterface
		public void downloadbp() {
			intent = new Intent();
			if (activity.projectInfo != null) {
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(activity.projectInfo.bpurl);
				intent.setData(content_url);
				activity.startActivity(intent);
			}

		}

		@JavascriptInterface
		public void praiselist() {
			intent = new Intent(activity.getApplicationContext(),
					PraiselistActivity.class);
			// Requires a parsed response, code "200" and a result before the praise list opens;
			// otherwise it shows an error message.
			if (activity.projectInfoBean != null
					&& "200".equals(activity.projectInfoBean.code)
					&& activity.projectInfo != null) {
				intent.putExtra("praiseTotal", activity.projectInfo.praiseTotal);
				intent.putExtra("pid", activity.pid);
				activity.startActivity(intent);
			} else {
				YiJianUtils.showMessage(activity.getApplicationContext(), "获取信息失败！");
			}

		}

		@JavascriptInterface
		public void website() {
			intent = new Intent();
			if (activity.projectInfo != null) {
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_url = Uri.parse(activity.projectInfo.website);
				intent.setData(content_url);
				activity.startActivity(intent);
			}
		}
	}
	CommentProjectInfoBean projectInfoBean;
	/**
	 * Set only from a response whose code is "200"; projectInfoBean keeps any response, whatever
	 * its code.
	 */
	CommentProjectInfoBean.ProjectInfo projectInfo;
	// 加载对话框--项目描述
	AlertDialog mDialog;
	String pid;
	private RequestQueue mQueue;
	private WebSettings settings;
	YiJianApplication yJA;

	/** 从网络获取数据 **/
	private void getDataFromNet() {
		// The token falls back to an empty string when none is stored; pid is appended as is
		// before the whole URL goes through URLToUTF8.
		url = "https://api.videoapp.example/project/info?appid=YOUR_APP_ID"
				+ "&udid=" + YiJianUtils.getUDID(getApplicationContext())
				+ "&version=" + YiJianUtils.getVersion(getApplicationContext())
				+ "&token="
				+ SpUtils.getInstance(getApplicationContext()).getString("token", "")
				+ "&pid=" + pid;
		GsonRequest<CommentProjectInfoBean> projectinfoGsonRequest = new GsonRequest<CommentProjectInfoBean>(
				URLToUTF8.toUtf8String(url), CommentProjectInfoBean.class,
				new Listener<CommentProjectInfoBean>() {
					@Override
					public void onResponse(CommentProjectInfoBean response) {
						processData(response);
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError e) {
						YiJianUtils.showMessage(getApplicationContext(), "网络连接异常！");
						Log.e("TAG", e.getMessage(), e);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
		mQueue.add(projectinfoGsonRequest);
	}

	private void initData() {
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_color,
				mDialog);
		// The request and the page load both run asynchronously, so the response may arrive before
		// or after the page finishes.
		getDataFromNet();
		showWeb();
	}

	private void initview() {
		setContentView(R.layout.activity_comment_project_detail);
		mCommentProjectDetail = (WebView) findViewById(R.id.comment_detail);
	}

	private String url;

	private void showWeb() {
		// This local url shadows the field; only getDataFromNet uses the field.
		String url = "https://api.videoapp.example/project/appraise?appid=YOUR_APP_ID"
				+ "&udid=" + YiJianUtils.getUDID(getApplicationContext())
				+ "&version=" + YiJianUtils.getVersion(getApplicationContext())
				+ "&token="
				+ SpUtils.getInstance(getApplicationContext()).getString("token", "")
				+ "&pid=" + pid;
		mCommentProjectDetail.loadUrl(url);
		settings = mCommentProjectDetail.getSettings();
		settings.setJavaScriptEnabled(true);
		// 通过 addJavascriptInterface() 将Java对象映射到JS对象
		settings.setCacheMode(settings.LOAD_NO_CACHE);
		settings.setTextSize(TextSize.NORMAL);
		// Page scripts reach JsInterface as the global object jsCall, for example
		// jsCall.appraised().
		mCommentProjectDetail.addJavascriptInterface(new JsInterface(this),
				"jsCall");
		mCommentProjectDetail.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
	}

	/**
	 * Closes the review page; the View parameter lets it serve as a click handler.
	 */
	public void exitComment(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here because the builder needs this activity as its context.
		mDialog = new AlertDialog.Builder(this)
				.create();
		mQueue = Volley.newRequestQueue(getApplicationContext());
		yJA = (YiJianApplication) getApplication();
		pid = getIntent().getStringExtra("pid");
		initview();
		initData();
	}

	/** 处理服务器端获取的数据 **/
	protected void processData(CommentProjectInfoBean bean) {
		if (bean != null) {
			Log.e("TAG_COMMENTPROJECTINFOBEAN", bean.toString());
			this.projectInfoBean = bean;
			// processData never dismisses the dialog; that is left to onPageFinished or the error
			// listener.
			if ("200".equals(bean.code)) {
				projectInfo = bean.result;
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers before the activity is torn down.
		mQueue.stop();
		super.onDestroy();
	}

}
