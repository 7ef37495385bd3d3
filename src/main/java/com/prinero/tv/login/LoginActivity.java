/*
 * Signs a user in by phone number and password. login checks the two fields, connectNet sends a
 * signed request through a Volley queue, and precessData passes a "200" reply on to saveData.
 * saveData caches the result, registers the push id with a second request, and then chooses where
 * to go using the intent extras read in onCreate. The choices are profile completion, a tab on the
 * main pager held by the application object, or a result code for the caller. The loading dialog
 * is shared by every step and is closed on each outcome.
 */
package com.prinero.tv.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.LoginDetailBean;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.forgetpwd.ForgetPwdActivity;
import com.prinero.tv.register.RegisterActivity;
import com.prinero.tv.register.RegisterCompleteActivity;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianFinalUtils;
import com.prinero.tv.utils.YiJianUtils;

public class LoginActivity extends Activity {

	/**
	 * The extras kept as fields (msg, news, center, pid, cid, userid, search) decide what happens
	 * after login and on exit; onCreate reads them once and saveData checks them in a fixed order.
	 */
	private String teleNum;
	private String pwd;
	private String reg;
	private String pid;
	private String cid;
	private String search;
	/**
	 * Loading dialog shown by connectNet; each reply path closes it only if it is still showing.
	 */
	AlertDialog mDialog;
	private EditText mTeleNum;
	private EditText mPassword;
	private LinearLayout mll;
	/**
	 * One queue per activity, used by both the login request and the device-registration request.
	 */
	private RequestQueue mQueue;
	/**
	 * Push registration id from shared preferences; it is an empty string when none was stored,
	 * and it is sent unchanged.
	 */
	private String jpushId;
	private YiJianApplication yJA;
	private String saveTeleNum;
	private String msg;
	private String center;
	private String news;
	private String userid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The orientation is locked before initView sets the layout, so this screen ignores the
		// sensor.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		// 获取设备id
		jpushId = SpUtils.getInstance(getApplicationContext()).getString( "jpushid", "");
		// 获取项目id 判断登录的意图
		pid = getIntent().getStringExtra("pid");
		cid = getIntent().getStringExtra("cid");
		search = getIntent().getStringExtra("search");
		saveTeleNum = getIntent().getStringExtra("teleNum");
		msg = getIntent().getStringExtra("msg");
		center = getIntent().getStringExtra("center");
		news = getIntent().getStringExtra("news");
		userid = getIntent().getStringExtra("userid");
		mDialog = new AlertDialog.Builder(LoginActivity.this).create();
		mQueue=Volley.newRequestQueue(this);
		// Application object that holds the main pager and its tab buttons, which are switched
		// before this screen finishes.
		yJA= (YiJianApplication) getApplication();
		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_login);
		mTeleNum = (EditText) findViewById(R.id.et_teleNum);
		mPassword = (EditText) findViewById(R.id.et_password);
		mll = (LinearLayout) findViewById(R.id.mll);
		mTeleNum.setInputType( InputType.TYPE_CLASS_PHONE);

		try {
			// Fills in the phone field when the caller passed a number; a null or empty extra
			// leaves the field blank.
			if (saveTeleNum != null && !TextUtils.isEmpty(saveTeleNum)) {
				mTeleNum.setText(saveTeleNum + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Tapping the outer layout hides the soft keyboard, using the window token of the tapped
		// view.
		mll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		// Eleven digits: a 1, then one of 3 to 8, then nine more digits. "13812345678" passes;
		// "12812345678" fails on its second digit, and a ten-digit number fails on length.
		reg = "^1[345678]\\d{9}$";
		}


	// 登陆
	public void login(View view) {
			// Both fields are trimmed, so a password made only of spaces counts as empty.
			teleNum = mTeleNum.getText().toString().trim();
			pwd = mPassword.getText().toString().trim();
			// The checks run in order and stop at the first failure, each with its own toast; a
			// request is sent only when all of them pass.
			if ("".equals(teleNum))
				YiJianUtils.showMessage(getApplicationContext(), "手机号不能为空！");
			else if (!teleNum.matches(reg))
				YiJianUtils.showMessage(getApplicationContext(),"请输入手机正确格式的手机号码！");
			else if ("".equals(pwd))
				YiJianUtils.showMessage(getApplicationContext(), "密码不能为空！");
			else {
				connectNet();
			}
	}

	/**
	 * Only code "200" with a non-null result reaches saveData, and any other code toasts the
	 * server message. A null bean, or a "200" reply without a result, shows nothing, but the
	 * dialog is still closed below.
	 */
	protected void precessData(LoginDetailBean loginDetailBean) {
		if (loginDetailBean != null) {
			if ("200".equals(loginDetailBean.code)) {
				if (loginDetailBean.result != null) {
					saveData(loginDetailBean.result);
				}
			}
			else{
				YiJianUtils.showMessage(getApplicationContext(), loginDetailBean.message);
			}
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	private void connectNet() {
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_color, mDialog);
		// The signature is the MD5 of the app credentials, the device UDID, the mobile number and
		// the MD5 of the password, joined as query pairs in that order. The password goes into the
		// URL only through this hash; changing the order or the fields changes the hash that is
		// sent.
		String sign = YiJianUtils.md5("appid=YOUR_APP_ID" + "&secret=YOUR_APP_SECRET" + "&udid="+ YiJianUtils.getUDID(getApplicationContext())+ "&mobile="+ teleNum + "&password="+ YiJianUtils.md5(pwd));
		String url = "https://api.backend.example/user/login?appid=YOUR_APP_ID&udid="+ YiJianUtils.getUDID(getApplicationContext())
		+"&version="+YiJianUtils.getVersion(getApplicationContext())
		+"&mobile="+ teleNum + "&signature=" + sign;
		// The reply is parsed into LoginDetailBean; both the success callback and the failure
		// callback end with the dialog closed.
		GsonRequest<LoginDetailBean> request = new GsonRequest<LoginDetailBean>("userinfo", getApplicationContext(), URLToUTF8.toUtf8String(url),  LoginDetailBean.class, 
				new Response.Listener<LoginDetailBean>() {
					@Override
					public void onResponse(LoginDetailBean loginDetailBean) {
						precessData(loginDetailBean);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						YiJianUtils.showMessage(getApplicationContext(),"登陆失败！");
						if (mDialog != null && mDialog.isShowing()) {
							 mDialog.dismiss(); 
						}
					}
				});
		mQueue.add(request);
	}

	/**
	 * Caches the result, starts device registration and then routes the user. When the user is
	 * missing, nothing is cached and the wrong-credentials toast is shown.
	 */
	private void saveData(LoginDetailBean.Result result) {
		if (result != null) {		
			if (result.user!=null) {
				//将数据保存在本地
				CacheUtils.getInstace().SaveCacheData(result);
				// Sent after the cache is saved and not waited on; its reply is only logged.
				registerDeviceId();
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
				
				// A blank nickname sends the user to profile completion before any intent extra is
				// checked.
				if ("".equals(result.user.nickname.trim()) ) {
					startActivity(new Intent(getApplicationContext(), RegisterCompleteActivity.class));
					finish();
					return;
				}else if ("msg".equals(msg)) {
					try {
						yJA.getmNoScrollViewPager().setCurrentItem(YiJianFinalUtils.MESSAGE);
						yJA.getmProject().setChecked(false);
				    	yJA.getmHunter().setChecked(false);
				    	yJA.getmMessage().setChecked(true);
				    	yJA.getmCenter().setChecked(false);
						yJA.getMessagePager().initData();

					} catch (Exception e) { 
						e.printStackTrace();
					}
					YiJianUtils.showMessage(getApplicationContext(), "登录成功！");
					finish();	
					return;
				}else if ("news".equals(news)) {
					try {
						yJA.getmNoScrollViewPager().setCurrentItem(YiJianFinalUtils.PROJECT);
						yJA.getmProject().setChecked(true);
						yJA.getmHunter().setChecked(false);
						yJA.getmMessage().setChecked(false);
						yJA.getmCenter().setChecked(false);
						yJA.getProjectPager().initData();
					} catch (Exception e) {
						e.printStackTrace();
					}
					YiJianUtils.showMessage(getApplicationContext(), "登录成功！");
					finish();
					return;
				}
				else if ("center".equals(center) ) {
					try {
						yJA.getmNoScrollViewPager().setCurrentItem(YiJianFinalUtils.CENTER);
						yJA.getCenterPager().initData();
						yJA.getmProject().setChecked(false);
				    	yJA.getmHunter().setChecked(false);
				    	yJA.getmMessage().setChecked(false);
				    	yJA.getmCenter().setChecked(true);
					} catch (Exception e) {
						e.printStackTrace();
					}
					YiJianUtils.showMessage(getApplicationContext(), "登录成功！");
					finish();
					return;
				}
				else {
					// With no tab extra, the first of these that applies sets a result code for
					// the caller: a non-empty pid, cid or userid, or search equal to "search". For
					// example, with pid "12" and cid "5" both set, PROJECTDETAILRESULTCODE is
					// returned, because pid is checked first. The first three also reload the
					// project page.
					if (pid!=null && !"".equals(pid)) {
						Log.e("TAG_LOGIN_PID", pid+"");
						setResult(YiJianFinalUtils.PROJECTDETAILRESULTCODE);
						try { 
							yJA.getProjectPager().initData();
							} catch (Exception e) { 
							e.printStackTrace();
						}
						YiJianUtils.showMessage(getApplicationContext(), "登录成功！");
						finish();
						return;
					} else if (cid!=null && !"".equals(cid)){
						Log.e("TAG_LOGIN_CID", cid+"");
						setResult(YiJianFinalUtils.CLASSICRESULTCODE);
						YiJianUtils.showMessage(getApplicationContext(), "登录成功！");
						try { 
							yJA.getProjectPager().initData();
							} catch (Exception e) { 
							e.printStackTrace();
						}
						finish();
						return;
					}
					else if (userid!=null && !"".equals(userid)){
						Log.e("TAG_LOGIN_PID", userid+"");
						setResult(YiJianFinalUtils.CENTERRESULTCODE);
						YiJianUtils.showMessage(getApplicationContext(), "登录成功！");
						try { 
							yJA.getProjectPager().initData();
							} catch (Exception e) { 
							e.printStackTrace();
						}
						finish();
						return;
					}
					else if ("search".equals(search)){
						setResult(YiJianFinalUtils.SEARCHRESULTCODE);
						YiJianUtils.showMessage(getApplicationContext(), "登录成功！");
						finish();
					}
				}
			}else {
				YiJianUtils.showMessage(getApplicationContext(), "用户名密码错误！");
			}
		}
		// Reached when no branch returned; closes the dialog if it is still shown.
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * 设备ID提交给服务器
	 */
	private void registerDeviceId() {
		Log.e("EXTRA_REGISTRATION_ID", jpushId+ "");
		// Sends the UDID twice, as udid and as deviceToken, along with the stored token ("" when
		// there is none) and the push id.
		String registerDeviceUrl = "https://api.backend.example/user/registerdevice?appid=YOUR_APP_ID"+ "&udid="+ YiJianUtils.getUDID(getApplicationContext())
				+ "&token="+ SpUtils.getInstance(getApplicationContext()).getString( "token", "") + "&deviceToken="+ YiJianUtils.getUDID(getApplicationContext())
				+ "&jpushid="+ jpushId+"&version="+YiJianUtils.getVersion(getApplicationContext());
		GsonRequest<RootBean> registerRequest = new GsonRequest<RootBean>(URLToUTF8.toUtf8String(registerDeviceUrl), RootBean.class,
				new Response.Listener<RootBean>() {
					@Override
					public void onResponse(RootBean registerDeviceBean) {
						if (registerDeviceBean != null)
							Log.e("EXTRA_REGISTRATION_ID", registerDeviceBean+"");
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(registerRequest);
	}

	/**
	 * When this screen was opened from the center tab or the message tab, the main pager is
	 * switched back to the project tab and its data reloaded before closing; otherwise the screen
	 * just closes.
	 */
	public void loginExit(View view) {
		if ("center".equals(center)) {
			try {
			yJA.getmNoScrollViewPager().setCurrentItem(YiJianFinalUtils.PROJECT);
			yJA.getProjectPager().initData();
			yJA.getmProject().setChecked(true);
			yJA.getmHunter().setChecked(false);
			yJA.getmMessage().setChecked(false);
			yJA.getmCenter().setChecked(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
		else if ("msg".equals(msg)) {
			try {
			yJA.getmNoScrollViewPager().setCurrentItem(YiJianFinalUtils.PROJECT);
			yJA.getProjectPager().initData();
			yJA.getmProject().setChecked(true);
			yJA.getmHunter().setChecked(false);
			yJA.getmMessage().setChecked(false);
			yJA.getmCenter().setChecked(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finish();
		}
		else {
			finish();
		}
	}

	/**
	 * 跳转到忘记密码界面
	 */
	public void forgetpwd(View view) {
		// The login screen stays open underneath the forgot-password screen.
		startActivity(new Intent(getApplicationContext(),ForgetPwdActivity.class));
	}

	/**
	 * 跳转到注册界面
	 */
	public void register(View view){
			// The login screen is finished first, so it is not left under registration;
			// startActivity still works from a finishing activity.
			finish();
			startActivity(new Intent(getApplicationContext(),RegisterActivity.class));}

}
