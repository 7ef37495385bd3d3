/*
 * Second registration step: shows the phone number handed over by the first step, requests an SMS
 * verification code, then submits code, password and invite number to the register endpoint. Both
 * requests share one Volley queue created in onCreate and stopped in onDestroy. A successful code
 * request starts a countdown whose only state is the send button's text plus the isEnd flag, which
 * blocks new code requests until the countdown ends. A successful registration saves the returned
 * token and opens the completion screen.
 */
package com.prinero.tv.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.LoginBean;
import com.prinero.tv.domain.RegisterDetailBean;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;

public class RegisterSecondActivity extends Activity {

	private EditText mAuthCode;
	private EditText mPwd;
	Button mSendSMS;
	
	String teleNum;
	private TextView mTeleNum;
	protected static final int WHAT_DECREASE = 1;
	/**
	 * True while a countdown runs; the send button ignores clicks while it is set, and the Handler
	 * clears it when the count reaches zero.
	 */
	boolean isEnd = false;
	private boolean isGetCodeSeccess;
	RequestQueue mQueue;//网络缓存队列	
	
	private String inviteNum;
	private RelativeLayout mll;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQueue = Volley.newRequestQueue(getApplicationContext());	
		initView();
		setListener();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops pending countdown ticks so none touch this activity's views after destruction,
		// then halts the queue's dispatch threads.
		handler.removeCallbacksAndMessages(null);
		mQueue.stop();
	}

	private void initView() {

		setContentView(R.layout.activity_sign_in_two);
		Intent intent = getIntent();
		// Missing extras stay null and appear as the text null in the request URLs.
		teleNum = intent.getStringExtra("number");
		inviteNum = intent.getStringExtra("inviteNum");
		mTeleNum = (TextView) findViewById(R.id.number);
		mTeleNum.setText(teleNum);
		mAuthCode = (EditText) findViewById(R.id.auth_code);
		mAuthCode.setInputType(InputType.TYPE_CLASS_PHONE);
		mPwd = (EditText) findViewById(R.id.pwd);
		mSendSMS = (Button) findViewById(R.id.btn_send_sms);
		
		mll = (RelativeLayout) findViewById(R.id.ll);
		mll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
		
	}
	
	/**
	 * The remaining seconds live only in the button label, so each tick parses the number before
	 * the trailing s: "60s" gives 60, the label becomes "59s" and the next tick is scheduled one
	 * second later.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {

			int sec = Integer.parseInt(mSendSMS.getText().toString()
					.split("s")[0]);
			switch (msg.what) {
			case WHAT_DECREASE:
				if (sec > 0) {
					mSendSMS.setText((--sec) + "s");
					if (sec > 0) {
						sendEmptyMessageDelayed(WHAT_DECREASE, 1000);
					} else {
						// At zero no further tick is scheduled; clearing isEnd lets the button
						// request a new code, and the label switches to the retry text.
						isEnd = false;
						mSendSMS.setText("重新获取");
					}
				} else {
					// A tick arriving when the label already reads 0 only shows a toast.
					Toast.makeText(RegisterSecondActivity.this, "正在发送短信...",
							Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}

		};
	};

	private void setListener() {

		mSendSMS.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Requests a code for teleNum with type 2 only when no countdown is running.
				if (!isEnd) {
					String Url = "https://api.videohub.example/user/verifycode?"
							+"appid="+10001+"&udid="+YiJianUtils.getUDID(getApplicationContext())
							+"&version="+YiJianUtils.getVersion(getApplicationContext())
							+"&mobile="+teleNum
							+"&type="+2;
					
					Log.e("TAG_REGISTER", Url);
					GsonRequest<LoginBean> request = new GsonRequest<LoginBean>(URLToUTF8.toUtf8String(Url), LoginBean.class, new Response.Listener<LoginBean>() {
						@Override
						public void onResponse(LoginBean response) {
							precessDataCode(response);
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							YiJianUtils.showMessage(getApplicationContext(), "请求失败");
							Log.e("TAG", error.getMessage(), error);
						}
					});
					mQueue.add(request);
				}
			}
		});

	}

	/**
	 * Starts the countdown only when the message equals the exact success string; any other
	 * message, including null, is shown as a toast, while a null bean or null result does nothing.
	 */
	final void precessDataCode(LoginBean result) {
		if (result==null) {
			return;
		}
		if (null!=result.result) {
			String msg = result.result.msg;
			if ("获取验证码成功".equals(msg)) {
				// 1. 计时(60s)
				isEnd = true;
				// The label must read "60s" before the first tick, because the Handler parses its
				// starting value from it.
				mSendSMS.setText("60s");
				handler.sendEmptyMessage(WHAT_DECREASE);
				isGetCodeSeccess = true;
			} else {
				YiJianUtils.showMessage(getApplicationContext(), ""+result.result.msg);
			}
		}
	}
	
	public void registerBack(View v) {
		// 回到注册的界面
		Intent intent = new Intent(getApplicationContext(), RegisterActivity.class);
		// Hands both numbers back so the first step can show them again; finish drops this screen
		// from the back stack.
		intent.putExtra("teleNum", teleNum);	//传入手机号
		intent.putExtra("inviteNum", inviteNum);	//传入邀请码
		startActivity(intent);
		finish();
	}


	public void registerNext(View v) {
		
		String authCode = mAuthCode.getText().toString().trim();//验证码
		String pwd = mPwd.getText().toString().trim();//密码
		// Input is trimmed, so whitespace-only values count as empty; the code is checked before
		// the password.
		if ("".equals(authCode)) {
			YiJianUtils.showMessage(getApplicationContext(), "验证码不能为空");
		}else if ("".equals(pwd)) {
			YiJianUtils.showMessage(getApplicationContext(),"请设置您的登录密码");
		}else{
			connectNetCheckeInviteCode(authCode, pwd);
		}
	}
	private void connectNetCheckeInviteCode(String code,String pwd) {
		String Url = "https://api.videohub.example/user/register?"
				+"appid="+10001+"&udid="+YiJianUtils.getUDID(getApplicationContext())
				+"&version="+YiJianUtils.getVersion(getApplicationContext())
				+"&mobile="+teleNum+"&password="+pwd+"&code="+code
				+"&invite="+inviteNum;
		// Masks the password by replacing its exact query fragment before logging.
		Log.e("TAG_REGISTER", Url.replace("&password="+pwd, "&password=***"));
		GsonRequest<RegisterDetailBean> request = new GsonRequest<RegisterDetailBean>("userinfo",this,URLToUTF8.toUtf8String(Url), RegisterDetailBean.class, new Response.Listener<RegisterDetailBean>() {

			@Override
			public void onResponse(RegisterDetailBean response) {
				processData(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Registration failures are only logged; the user sees no message.
				Log.e("TAG", error.getMessage(), error);
			}
		});

		mQueue.add(request);
	}

	/**
	 * 注册的时候检测数据成功，跳转到注册成功的界面
	 * @param result 
	 */
	protected void processData(RegisterDetailBean result) {
		try {
			if (result != null) {
				if (null != result.result) {
					// Status "1" means success: the token is saved, iscomplete is stored as false,
					// and the completion screen opens with the phone number while this one
					// finishes.
					if ("1".equals(result.result.status)) {

						SpUtils.getInstance(getApplicationContext()).save(
								"token", result.result.token);
						SpUtils.getInstance(getApplicationContext()).save(
								"iscomplete",
								false);

						Intent intent = new Intent(getApplicationContext(),
								RegisterCompleteActivity.class);
						intent.putExtra("teleNum", teleNum);
						startActivity(intent);
						finish();
					} else {
						YiJianUtils.showMessage(getApplicationContext(), ""+result.result.msg);
					}
				} else {
					// With no result object, the top-level message is shown instead.
					YiJianUtils.showMessage(getApplicationContext(),
							result.message);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
