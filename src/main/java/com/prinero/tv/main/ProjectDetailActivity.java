/*
 * Shows one project's detail page and its comment and praise controls. onCreate binds the views
 * and reads the pid/cid extras. initData then queues a Volley request for the project info (getUrl
 * → getDataFromNet → processData) and builds the detail-page URL that showWeb loads into the
 * WebView. processData stores projectInfoBean and projectInfo, which the share, praise, reply and
 * most JsInterface actions read; until that response arrives those actions do nothing. The page
 * calls back through the "jsCall" interface, and posting a comment runs relaySubmit →
 * connectNetRelay → processCommentData, which reloads the page with ac=1.
 */
package com.prinero.tv.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.base.imple.detail.center.CenterDetailActivity;
import com.prinero.tv.base.imple.detail.center.IamgesActivity;
import com.prinero.tv.base.imple.detail.project.PraiselistActivity;
import com.prinero.tv.base.imple.detail.project.ReplyActivity;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.CommentProjectInfoBean;
import com.prinero.tv.domain.RelayBean;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.media.VitamioPlayerActivity;
import com.prinero.tv.utils.AnimUtils;
import com.prinero.tv.utils.CheckIconUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.ShareUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;

/**
 * 项目详情界面
 */
public class ProjectDetailActivity extends Activity implements
		View.OnClickListener {
	/**
	 * Optional id from the launching intent; when non-empty, getDetailUrl adds it to the logged-in
	 * detail URL as cid.
	 */
	private String cid;
	private EditText mCommentContent;

	public boolean isClicked;

	// 返回
	private ImageButton mProjectDetialBack;
	// 分享
	private ImageButton mProjectShare;
	// WebView展示界面
	WebView mProjectDetail;
	// 项目详情点赞
	private CheckBox mProjectDetailPraise;
	// 点赞
	private LinearLayout mProjectPraiseRoot;
	// 评论
	private TextView mProjectComment;

	// 底部评论、赞、分享的Layout布局
	private LinearLayout mProjectBottomRoot;

	// WebView设置
	private WebSettings settings;

	// 回复人的id
	private String to;

	/**
	 * Singleton client used by the praise click to send praise and unpraise requests.
	 */
	private YijianClient yijianClient;
	private YiJianApplication yJA;

	/**
	 * Set by getUrl and getDetailUrl to either the user token or the guest hash; the log lines use
	 * it to mask the token, so it must be set before they run.
	 */
	private String token;
	/**
	 * Shared by getUrl and getDetailUrl, and each overwrites it, so whichever ran last decides
	 * what is logged or loaded.
	 */
	private String url;

	// 网络请求所需要的请求队列
	private RequestQueue mQueue;
	
	/**
	 * Last project-info response, null until one arrives; praiselist checks its code is "200"
	 * before opening the praise list.
	 */
	CommentProjectInfoBean projectInfoBean;
	
	//项目信息
	CommentProjectInfoBean.ProjectInfo projectInfo;
	
	//网络正在加载圈圈
	AlertDialog mDialog;
	/**
	 * Project id from the launching intent; it goes into every request URL and into the login,
	 * reply and praise-list intents.
	 */
	String pid;
	
	//用户登录的token
	String userToken;

	//初始化控件
	private void initview() {
		// The layout is set here rather than in onCreate, so a rerun from onActivityResult
		// replaces every view and listener.
		setContentView(R.layout.activity_project_detail);
		pid = getIntent().getStringExtra("pid");
		cid = getIntent().getStringExtra("cid");
		yijianClient = YijianClient.getInstence();
		// Empty dialog that LoadingUtils fills with the progress layout; it is shown and dismissed
		// around network calls and page loads.
		mDialog = new AlertDialog.Builder(this).create();
		// A new queue is made on each initview call, and onDestroy stops the one held last.
		mQueue = Volley.newRequestQueue(this);
		yJA = (YiJianApplication) getApplication();
		// An empty string means a guest. The value is read once here, so a login only takes effect
		// when initview runs again.
		userToken = SpUtils.getInstance(this).getString("token", "");

		mProjectDetialBack = (ImageButton) findViewById(R.id.project_detail_project_back);
		mProjectDetail = (WebView) findViewById(R.id.wv_project_detail);

		mProjectComment = (TextView) findViewById(R.id.tv_project_comment);
		mCommentContent = (EditText) findViewById(R.id.project_detail_comment_edit);
		mProjectDetailPraise = (CheckBox) findViewById(R.id.iv_project_detail_praise);
		mProjectPraiseRoot = (LinearLayout) findViewById(R.id.ll_project_detail_praise_root);
		mProjectBottomRoot = (LinearLayout) findViewById(R.id.project_detail_bottom_root);
		
		//设置背景选择器
		CheckIconUtils.radioBtnIconRel(mProjectDetailPraise, getApplicationContext());

		mProjectShare = (ImageButton) findViewById(R.id.project_detail_project_share);

		// All four click targets are routed to onClick and told apart by view id.
		mProjectPraiseRoot.setOnClickListener(this);
		mProjectComment.setOnClickListener(this);
		mProjectDetialBack.setOnClickListener(this);
		mProjectShare.setOnClickListener(this);
	}
/**
 * 连接网络评论
 * @param content
 */
	private void connectNetRelay(String content) {
		// The dialog is shown before projectInfo is checked, so each failure path below must
		// dismiss it.
		LoadingUtils.showRoundProcessDialog(R.layout.process_dialog_progressbar, mDialog);
		// projectInfo stays null until processData gets a "200" response with a result.
		if (projectInfo == null) {
			if ((mDialog != null) && (mDialog.isShowing()))
				mDialog.dismiss();
			YiJianUtils.showMessage(getApplicationContext(), "评论失败！");
		} else {
			// The reply is addressed to the project's owner user id.
			to = projectInfo.userid;
			// The token is read fresh from SpUtils rather than from userToken. Uri.encode escapes
			// the content, so for example "a&b" becomes "a%26b" and cannot split the query.
			String relayUrl = "https://api.sample.example/project/reply?appid=YOUR_APP_ID&udid="
					+ YiJianUtils.getUDID(getApplicationContext())
					+ "&version="
					+ YiJianUtils.getVersion(getApplicationContext())
					+ "&token="
					+ SpUtils.getInstance(getApplicationContext()).getString(
							"token", "") + "&to=" + to + "&cid=0&pid=" + pid
					+ "&content=" + Uri.encode(content);
			// Masks the token with the token field, which initData set earlier.
			Log.e("TAG_RELAY_INFO_URL", relayUrl.replace(token, "***"));

			GsonRequest<RelayBean> relayRequest = new GsonRequest<RelayBean>(
					URLToUTF8.toUtf8String(relayUrl), RelayBean.class,
					new Response.Listener<RelayBean>() {
						@Override
						public void onResponse(RelayBean projectInfoBean) {
							// On success processCommentData reloads the page, and that page load's
							// onPageFinished dismisses the dialog.
							processCommentData(projectInfoBean);
							Log.e("TAG_SAVE", projectInfoBean + "");
						}
					},

					new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// On a network error the dialog is closed and a failure message is
							// shown.
							Log.e("TAG", volleyError.getMessage(), volleyError);
							if ((mDialog != null) && (mDialog.isShowing()))
								mDialog.dismiss();
							YiJianUtils.showMessage(getApplicationContext(), "评论失败！");
						}
					});
			mQueue.add(relayRequest);
		}

	}
/**
 * 从网络获取数据
 */
	private void getDataFromNet() {
		// getUrl must run first because it sets both url and token, which the log line and the
		// request below use.
		getUrl();
		Log.e("TAG_COMMENT_INFO_URL", url.replace(token, "***"));
		GsonRequest<CommentProjectInfoBean> request = new GsonRequest<CommentProjectInfoBean>(
				url, CommentProjectInfoBean.class,
				new Response.Listener<CommentProjectInfoBean>() {
					@Override
					public void onResponse(CommentProjectInfoBean bean) {
						// Volley delivers responses on the main thread, so processData can touch
						// the views directly.
						processData(bean);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// On error projectInfo stays null, which keeps share, praise and comment
						// inert.
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(request);
	}
/**
 * 从网络获取数据路径
 * @param ac
 */
	private void getDetailUrl(String ac) {
		// Picks one of five detail URLs. Guests get guest=1 and never cid or ac; logged-in users
		// get cid and ac only when they are set. Example: token "t", pid "7", cid null, ac "1"
		// gives ...&token=t&pid=7&ac=1.
		if ("".equals(userToken)) {
			// The guest token is YiJianUtils.md5 of a fixed string.
			token = YiJianUtils.md5("sample.example");
			url = "https://api.sample.example/project/detail?appid=YOUR_APP_ID&udid="
					+ YiJianUtils.getUDID(getApplicationContext())
					+ "&version="
					+ YiJianUtils.getVersion(getApplicationContext())
					+ "&token="
					+ token + "&pid="
					+ pid + "&guest=1";
		} else {
			token = userToken;
			// A null cid falls to the else branch, the same as an empty one.
			if (!"".equals(cid) && cid != null) {
				if (ac != null) {
					url = "https://api.sample.example/project/detail?appid=YOUR_APP_ID&udid="
							+ YiJianUtils.getUDID(getApplicationContext())
							+ "&version="
							+ YiJianUtils.getVersion(getApplicationContext())
							+ "&token="
							+ token
							+ "&pid="
							+ pid
							+ "&cid="
							+ cid
							+ "&ac="
							+ ac;
				} else {
					url = "https://api.sample.example/project/detail?appid=YOUR_APP_ID&udid="
							+ YiJianUtils.getUDID(getApplicationContext())
							+ "&version="
							+ YiJianUtils.getVersion(getApplicationContext())
							+ "&token="
							+ token
							+ "&pid="
							+ pid
							+ "&cid="
							+ cid;
				}
			} else {
				if (ac != null) {
					url = "https://api.sample.example/project/detail?appid=YOUR_APP_ID&udid="
							+ YiJianUtils.getUDID(getApplicationContext())
							+ "&version="
							+ YiJianUtils.getVersion(getApplicationContext())
							+ "&token="
							+ token
							+ "&pid="
							+ pid
							+ "&ac="
							+ ac;
				} else {
					url = "https://api.sample.example/project/detail?appid=YOUR_APP_ID&udid="
							+ YiJianUtils.getUDID(getApplicationContext())
							+ "&version="
							+ YiJianUtils.getVersion(getApplicationContext())
							+ "&token="
							+ token
							+ "&pid="
							+ pid;
				}
			}
		}
	}
	/**
	 * Builds the project-info endpoint with the same guest/user split as getDetailUrl, but without
	 * cid or ac.
	 */
	private void getUrl() {
		if ("".equals(userToken)) {
			token = YiJianUtils.md5("sample.example");
			url = "https://api.sample.example/project/info?appid=YOUR_APP_ID&udid="
					+ YiJianUtils.getUDID(getApplicationContext())
					+ "&version="
					+ YiJianUtils.getVersion(getApplicationContext())
					+ "&token="
					+ token + "&pid="
					+ pid + "&guest=1";
		} else {
			token = userToken;
			url = "https://api.sample.example/project/info?appid=YOUR_APP_ID&udid="
					+ YiJianUtils.getUDID(getApplicationContext())
					+ "&version="
					+ YiJianUtils.getVersion(getApplicationContext())
					+ "&token="
					+ token + "&pid="
					+ pid;
		}

	}
	//初始化数据
	private void initData() {
		// The order matters: getDataFromNet queues the info request using the info URL; the log
		// then prints that URL; and getDetailUrl overwrites url with the page URL before showWeb
		// loads it. The info response arrives later, asynchronously.
		getDataFromNet();
		Log.e("TAG_PROJECT_DETAIL_URL", url.replace(token, "***"));
		getDetailUrl(null);
		showWeb();

	}
	/**
	 * 显示网页
	 */
	private void showWeb() {
		// Image loading must be decided before loadUrl starts the page.
		initWebView();

		// 加载网页路径
		mProjectDetail.loadUrl(url);
		settings = mProjectDetail.getSettings();

		// 启用JavaScript脚本
		settings.setJavaScriptEnabled(true);

		// 使用默认缓存模式
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 添加JavaScript接口，Java原生函数和JS函数绑定方法，//Java -- JS增加一个通信接口
		mProjectDetail.addJavascriptInterface(new JsInterface(), "jsCall");

		// 设置字体大小为普通
		settings.setTextSize(WebSettings.TextSize.NORMAL);

		// 处理各种通知请求
		mProjectDetail.setWebViewClient(new WebViewClient() {
			// Dismisses the dialog shown in onPageStarted. On API levels below 19 it also turns on
			// image loading, which initWebView held off until the page finished.
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if ((mDialog != null) && (mDialog.isShowing()))
					mDialog.dismiss();
				// 页面加载完成后再加载图片
				if (!(mProjectDetail.getSettings().getLoadsImagesAutomatically()))
					mProjectDetail.getSettings().setLoadsImagesAutomatically(
							true);
			}

			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LoadingUtils.showRoundProcessDialog(R.layout.process_dialog_progressbar, mDialog);
			}

		});
	}

	// WebView初始化
	public void initWebView() {
		// API 19以下先不自动加载图片，等页面加载完成后再加载
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
			mProjectDetail.getSettings().setLoadsImagesAutomatically(true);
		else
			mProjectDetail.getSettings().setLoadsImagesAutomatically(false);
	}

	/**
	 * 活动请求结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 1000 from any activity started here reruns the full setup. That re-reads the
		// login token, rebuilds the views and reloads both the info and the page. The request code
		// is not checked.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 1000) {
			initview();
			initData();
		}
	}

	/*** 点击事件处理 ***/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击分享
		case R.id.project_detail_project_share:
			// Sharing waits for the info response; the shared text is the fixed tagline followed
			// by the summary.
			if (projectInfo != null) {
				//获取分享须知
				String name = projectInfo.name;
				String summary = projectInfo.summary;
				String shareurl = projectInfo.shareurl;
				String logo = projectInfo.logo;
				String title = "一见-发现优秀的早期创业项目";
				ShareUtils shareUtils = ShareUtils.getInstance();
				shareUtils.onekeyShare(ProjectDetailActivity.this, name, title + " " + summary, logo, shareurl);
			}
			break;

		case R.id.tv_project_comment:
			// Guests are sent to LoginActivity with request code 900, and a 1000 result from it
			// triggers the reload in onActivityResult.
			if (!"".equals(userToken)) {
					relaySubmit();
			} else {
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.putExtra("pid", pid);
				Log.e("TAG_PROJECT_PID", pid + "");
				startActivityForResult(intent, 900);
			}
			break;
			
		//点赞	
		case R.id.ll_project_detail_praise_root:
			if (projectInfo != null) {
				// praiseTotal comes from the server as a string; a non-numeric value makes
				// Integer.valueOf throw NumberFormatException.
				Integer praiseTotal = Integer.valueOf(projectInfo.praiseTotal
						.trim());
				if (!"".equals(userToken)) {
					mProjectDetailPraise.startAnimation(AnimUtils
							.getAnimation(getApplicationContext()));
					// The server total already counts this user's praise when isPraised is "1".
					// Example: total 5, already praised, box checked: unchecking shows 4 and
					// re-checking shows 5. If not praised: checking shows 6 and unchecking shows
					// 5. "1" is sent on check and "0" on uncheck.
					if ("1".equals(projectInfo.isPraised)) {
						if (mProjectDetailPraise.isChecked()) {
							mProjectDetailPraise.setText(praiseTotal - 1 + "");
							yijianClient.ConnectNetIsPraise(this, "0", pid, "1");
							mProjectDetailPraise.setChecked(false);
						} else {
							mProjectDetailPraise.setText(praiseTotal + "");
							yijianClient.ConnectNetIsPraise(this, "1", pid, "1");
							mProjectDetailPraise.setChecked(true);
						}
					} else {
						if (mProjectDetailPraise.isChecked()) {
							mProjectDetailPraise.setText(praiseTotal + "");
							yijianClient.ConnectNetIsPraise(this, "0", pid, "1");
							mProjectDetailPraise.setChecked(false);
						} else {
							mProjectDetailPraise.setText(praiseTotal + 1 + "");
							yijianClient.ConnectNetIsPraise(this, "1", pid, "1");
							mProjectDetailPraise.setChecked(true);
						}
					}

				} else {
					// Guests cannot praise, so the box is reset before going to login.
					mProjectDetailPraise.setChecked(false);
					Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
					intent.putExtra("pid", pid);
					Log.e("TAG_PROJECT_PID", pid + "");
					startActivityForResult(intent, 900);
				}
			}
			break;
			
	//返回
		case R.id.project_detail_project_back:
			finish();
			break;

		default:
			break;
		}

	}

	// 提交的评论答复，根据to，pid，content
	public void relaySubmit() {
		// Trimmed, so a comment of only spaces counts as empty.
		String content = mCommentContent.getText().toString().trim();
		if ("".equals(content)) {
			YiJianUtils.showMessage(getApplicationContext(), "评论不能为空！");
		} else if (!"".equals(to) && !"".equals(pid)) {
			connectNetRelay(content);
		} else {
			Log.e("RELAY", "参数错误");
		}
	}

	/**
	 * 设置Java原生函数和JS函数绑定方法
		该方法中，主要进行评论，点击回复人或图片，两个事件处理，评论的事件只有在用户登录以后才能执行，
		若未登录会进入到登录界面，去登录；而回复人或图片在未登录状态下也能进行操作
	 */

	class JsInterface {
		/**
		 * Shared by the methods that assign it; images, comment and userinfo use local intents
		 * instead.
		 */
		private Intent intent;
		
		/**
		 * 跳转到会员登录界面
		 */

		@JavascriptInterface
		public void login() {
			intent = new Intent(getApplicationContext(), LoginActivity.class);
			intent.putExtra("pid", pid);
			startActivityForResult(intent, 900);
		}

		@JavascriptInterface
		public void images() {
			// The project info is attached only if it has loaded; otherwise the images screen gets
			// an empty bundle.
			Intent intent = new Intent(getApplicationContext(),
					IamgesActivity.class);
			Bundle bundle = new Bundle();
			if (projectInfo != null) {
				bundle.putSerializable("projectInfo", projectInfo);
			}
			intent.putExtras(bundle);
			startActivity(intent);
		}

		@JavascriptInterface
		public void comment(String to, String pid, String cid, String nickname) {
			// The parameters shadow the activity's pid and cid fields, so the reply uses the
			// values the page passes. Guests go to login instead.
			if (!TextUtils.isEmpty(userToken)) {
				Intent intent = new Intent(getApplicationContext(), ReplyActivity.class);
				intent.putExtra("to", to);
				intent.putExtra("pid", pid);
				intent.putExtra("cid", cid);
				intent.putExtra("nickname", nickname);
				startActivityForResult(intent, 900);
			} else {
				intent = new Intent(getApplicationContext(), LoginActivity.class);
				intent.putExtra("pid", pid);
				startActivityForResult(intent, 900);
			}
		}

		@JavascriptInterface
		public void userinfo(String userid) {
			// Opens a user's profile without any login check.
			Intent intent = new Intent(getApplicationContext(), CenterDetailActivity.class);
			intent.putExtra("userid", userid);
			startActivity(intent);
		}

		@JavascriptInterface
		public void praiselist() {
			intent = new Intent(getApplicationContext(), PraiselistActivity.class);
			// Needs a successful info response, because the praise count shown comes from
			// projectInfo.
			if (projectInfoBean != null && "200".equals(projectInfoBean.code) && projectInfo != null) {
				intent.putExtra("praiseTotal", projectInfo.praiseTotal);
				intent.putExtra("pid", pid);
				startActivity(intent);
			} else {
				Log.e("TAG_PROJECTDETAIL", "获取信息失败！");
			}
		}

		@JavascriptInterface
		public void website() {
			intent = new Intent();
			if (projectInfo != null) {
				// Opens the project website with ACTION_VIEW, letting the system pick a handler
				// for the URL.
				intent.setAction("android.intent.action.VIEW");
				Uri uri = Uri.parse(projectInfo.website); 
				intent.setData(uri);
				startActivity(intent);
			}
		}

		@JavascriptInterface
		public void downloads() {
			intent = new Intent();
			if (projectInfo != null) {
				intent.setAction("android.intent.action.VIEW");
				// Same as website but for the project's app link.
				Uri uri = Uri.parse(projectInfo.app);
				intent.setData(uri);
				startActivity(intent);
			}
		}

		@JavascriptInterface
		public void video() {
			intent = new Intent(getApplicationContext(),
					VitamioPlayerActivity.class);
			// Passes the video URL and project name to the player once the info has loaded.
			if (projectInfo != null) {
				Log.e("TAG_VIDEO", projectInfo.vurl + "");
				intent.putExtra("vurl", projectInfo.vurl);
				intent.putExtra("name", projectInfo.name);
				startActivity(intent);
			}
		}

	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The setup runs in the same order onActivityResult uses after a login.
		initview();
		initData();
	}

	protected void processCommentData(RelayBean bean) {
		if (bean != null) {
			// Only code "200" counts as success. It hides the keyboard, clears the input, then
			// reloads the page with ac=1, and that reload's onPageFinished closes the dialog.
			if ("200".equals(bean.code)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(
							(getWindow().getDecorView()).getWindowToken(), 0);
					mCommentContent.setText("");
				}
				getDetailUrl("1");
				showWeb();
				YiJianUtils.showMessage(getApplicationContext(), "评论成功！");
			} else {
				if ((mDialog != null) && (mDialog.isShowing()))
					mDialog.dismiss();
				YiJianUtils.showMessage(getApplicationContext(), "评论失败！");
			}
		} else {
			YiJianUtils.showMessage(getApplicationContext(), "评论失败！");
		}
	}

	protected void processData(CommentProjectInfoBean bean) {
		// Stored even when the response is null or not "200", so praiselist can see the failure.
		projectInfoBean = bean;
		if ((bean != null) && ("200".equals(bean.code))) {
			Log.e("TAG_COMMENTPROJECTINFOBEAN", bean.toString());
			if (bean.result != null) {
				projectInfo = bean.result;
				Integer praiseTotal = Integer.valueOf(projectInfo.praiseTotal
						.trim());
				// The count is capped for display: 42 shows "42" and 150 shows "99+". A later
				// praise click overwrites this with the exact number.
				if (praiseTotal < 100) {
					mProjectDetailPraise.setText(
							projectInfo.praiseTotal + "");
				} else {
					mProjectDetailPraise.setText("99+");
				}
				if ("1".equals(projectInfo.isPraised)) {
					mProjectDetailPraise.setChecked(true);
				} else {
					mProjectDetailPraise.setChecked(false);
				}
			} else {
				// A "200" response with no result hides the comment, praise and share bar.
				mProjectBottomRoot.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stops the dispatchers of the last queue created before the activity is torn down.
		mQueue.stop();
		super.onDestroy();
	}
}
