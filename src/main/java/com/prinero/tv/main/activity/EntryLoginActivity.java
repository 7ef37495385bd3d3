/*
 * Drives phone login by verification code: onGetCode checks the number, starts a 60-second
 * countdown on the get-code label and requests a code; getVoiceCode confirms a voice code request;
 * onLoginClick sends number and code. Replies return through mHandler by request code, 1108 for
 * codes and 1109 for sign-in. A successful sign-in is stored and saveData posts 1102 to open the
 * main screen, or 1104 to open registration when a profile field is missing. Pressing back ends
 * the whole process.
 */
package com.prinero.tv.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.prinero.lib.leanchatlib.controller.ChatManager;
import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.LoginBean;
import com.prinero.tv.domain.LoginDetailBean;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomAlertDialog;

import java.util.Map;

/**
 * 登录界面
 */
@SuppressLint("HandlerLeak")
public class EntryLoginActivity extends EntryBaseActivity {
	// 用户名TextView
	public EditText mUserNameET;
	// 密码TextView
	public EditText mLoginCodeET;
	/**
	 * Set true by precessDataCode when the success message arrives, and by login.
	 */
	private boolean isGetCodeSeccess;
	private TextView mLoginGetCodeTV;
	/**
	 * False while the countdown runs, blocking another code request until it ends or the request
	 * fails.
	 */
	private boolean isTimeComplete = true;
	private CustomAlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.entry_login_activity);
		// 设置输入框View
		mUserNameET = (EditText) findViewById(R.id.activity_login_et_username);
		mLoginCodeET = (EditText) findViewById(R.id.activity_login_et_password);
		mLoginGetCodeTV = (TextView) findViewById(R.id.login_get_code);
		YiJianApplication.getInstance().exit();
	}

	/**
	 * 获取验证码处理
	 * 
	 * @param view
	 */
	public void onGetCode(View view) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		String mobile = mUserNameET.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showToast(R.string.username_cannot_null);
		} else if (!mobile.matches("^1[345678]\\d{9}$")) {

			YiJianUtils.showMessage(getApplicationContext(), "请输入手机正确格式的手机号码！");

		} else if (isTimeComplete) {
			isTimeComplete = false;

			// Runs the first tick now, so the label shows 59 at once; later ticks are posted to
			// mHandler each second.
			runnable.run();
			uMap.put("mobile", mobile);
			String url = URLUtils.getInstance().getURL(1106, "verifycode", uMap);
			AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1108);
		}

	}

	/**
	 * Countdown seconds, reset to 60 when the countdown ends or the code request fails.
	 */
	int recLen = 60;
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// From 60 the label counts 59 down to 0, one per second, and the next tick restores
			// the label text and allows new requests.
			if (recLen > 0) {
				recLen--;
				EntryLoginActivity.this.mLoginGetCodeTV.setText(recLen + getResources().getString(R.string.login_reset_get_code));
				mHandler.postDelayed(this, 1000);
			} else {
				EntryLoginActivity.this.mLoginGetCodeTV.setText("重新获取");
				recLen = 60;
				isTimeComplete = true;
			}

		}
	};

	// 点击登录处理
	public void onLoginClick(View view) {
		login();
		hideSoftInputView();
	}

	protected void connectGetVoiceCode() {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		String mobile = mUserNameET.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastUtils.showToast(R.string.username_cannot_null);
		} else if (!mobile.matches("^1[345678]\\d{9}$")) {
			YiJianUtils.showMessage(getApplicationContext(), "请输入手机正确格式的手机号码！");
		} else {
			uMap.put("mobile", mobile);
			// Same endpoint and request code as onGetCode plus type 4, so the reply goes through
			// precessDataCode; this path neither checks nor starts the countdown.
			uMap.put("type", "4");
			String url = URLUtils.getInstance().getURL(1106, "verifycode", uMap);
			AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1108);
		}

	}

	public void getVoiceCode(View view) {
		// Built once and reused; each call toggles it between shown and dismissed.
		if (alertDialog == null) {
			alertDialog = new CustomAlertDialog(this).builder();
			alertDialog.setTitle("获取语音验证码？");
			alertDialog.setPositiveButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					connectGetVoiceCode();
				}
			}).setNegativeButton("取消", null);
		}
		if (!alertDialog.isShowing()) {
			alertDialog.show();
		} else {
			alertDialog.dismiss();
		}
	}

	private Handler mHandler = new Handler() {
		private Intent intent;

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				// Replies are handled only when the body is a String; arg1 picks the parser.
				if (msg.obj instanceof String) {
					switch (msg.arg1) {
					/**
					 * 登录接口
					 */
					case 1109:
						parserData((String) msg.obj);
						break;
					/**
					 * 获取验证码
					 */
					case 1108:
						precessDataCode((String) msg.obj);
						break;
					}
				}
				break;
			case 117:
				switch (msg.arg1) {
				/**
				 * 获取验证码
				 */
				case 1108:
					ToastUtils.showToast(R.string.login_get_code_failed);
					// Removing all callbacks also stops the countdown, since its ticks are posted
					// to this handler.
					mHandler.removeCallbacksAndMessages(null);
					EntryLoginActivity.this.mLoginGetCodeTV.setText("重新获取");
					// 倒计时已停止，允许重新获取
					recLen = 60;
					isTimeComplete = true;
					break;
				case 1109:
					ToastUtils.showToast(R.string.login_failed);
					break;
				}
				// Any failed request also closes the loading dialog that login shows.
				closeDialog();
				break;
			// 1102 and 1104 are posted by saveData after a 200 ms delay; both close this screen.
			case 1102:
				ToastUtils.showToast(R.string.login_success);
				intent = new Intent(EntryLoginActivity.this, MainActivity.class);
				startActivity(intent);
				closeDialog();
				finish();
				break;
			case 1104:
				intent = new Intent(EntryLoginActivity.this, EntryRegisterActivity.class);
				startActivity(intent);
				closeDialog();
				finish();
				break;
			}
		}
	};

	private void login() {
		isGetCodeSeccess = true;
		if (isGetCodeSeccess) {
			Map<String, String> uMap = URLUtils.getInstance().getuMap();
			String mobile = mUserNameET.getText().toString().trim();
			String code = mLoginCodeET.getText().toString().trim();

			if (TextUtils.isEmpty(mobile)) {
				ToastUtils.showToast(R.string.username_cannot_null);
			} else if (!mobile.matches("^1[345678]\\d{9}$")) {
				YiJianUtils.showMessage(getApplicationContext(), "请输入手机正确格式的手机号码！");
			} else {
				uMap.put("mobile", mobile);
				if (TextUtils.isEmpty(code)) {
					ToastUtils.showToast(R.string.password_can_not_null);
				} else {
					uMap.put("code", code);
					String url = URLUtils.getInstance().getURL(1106, "signin", uMap);
					// 界面禁用
					LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
					AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1109);
				}

			}

		} else {
			ToastUtils.showToast("您还没有获取验证码！");
		}
	}

	protected void parserData(String json) {
		try {
			LoginDetailBean loginInfo = GonsUtils.getInstance().GsonParse(
					new LoginDetailBean(), json
			);
			if ("200".equals(loginInfo.code)) {
				// Status "1" means the sign-in was accepted: the raw JSON is kept under "userinfo"
				// before saveData; any other status shows the server's msg.
				if ("1".equals(loginInfo.result.status)) {
					SpUtils.getInstance().save("userinfo", json);
					saveData(loginInfo.result);
				} else {
					ToastUtils.showToast(loginInfo.result.msg + "");
					closeDialog();
				}
			} else {
				ToastUtils.showToast(R.string.login_failed);
				closeDialog();
			}
		} catch (Exception e) {
			// Parse errors are only printed.
			e.printStackTrace();
		}
	}

	protected void precessDataCode(String json) {
		try {
			LoginBean loginInfo = GonsUtils.getInstance().GsonParse(
					new LoginBean(), json
			);
			if (loginInfo != null) {
				if (loginInfo.result != null) {
					// Only this exact success text marks the code as obtained; any other message
					// is shown as a toast.
					if ("获取验证码成功".equals(loginInfo.result.msg)) {
						isGetCodeSeccess = true;
					} else {
						ToastUtils.showToast(loginInfo.result.msg + "");
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * @方法名称: saveData
	 * @功能描述: 保存个人资料
	 * @param loginInfo
	 */
	private void saveData(final LoginDetailBean.Result loginInfo) {
		if (loginInfo == null) {
		} else {
			// A result without a user is reported as a wrong code.
			if (loginInfo.user != null) {
				CacheUtils.getInstace().SaveCacheData(loginInfo);
				closeDialog();
				String avatarname = SpUtils.getInstance().getString("avatarname", "");
				String userCompany = SpUtils.getInstance().getString("company", "");
				String userPosition = SpUtils.getInstance().getString("position", "");
				String userName = SpUtils.getInstance().getString("nickname", "");

				// If avatar, company, position or nickname is empty, the user goes to
				// registration; otherwise ChatManager is asked to start the chat client, with an
				// empty callback, and the main screen opens.
				if (TextUtils.isEmpty(userPosition) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(userCompany) || TextUtils.isEmpty(avatarname)) {
					mHandler.sendEmptyMessageDelayed(1104, 200);
				} else {
					// 初始化聊天client
					ChatManager.getInstance().initChatUserClient(new AVIMClientCallback() {
						@Override
						public void done(AVIMClient avimClient, AVIMException e) {

						}
					});
					mHandler.sendEmptyMessageDelayed(1102, 200);
				}

			} else {
				YiJianUtils.showMessage(getApplicationContext(), "验证码不正确！");
			}

		}
		closeDialog();
	}

	@Override
	protected void onDestroy() {
		// Clears queued messages and countdown ticks before teardown, so none run on a destroyed
		// screen.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The finally block ends the process with System.exit(0) even when exit() throws.
		try {
			YiJianApplication.getInstance().exit();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}
}
