/*
 * First registration step: reads an invite code and a phone number, checks them locally, then asks
 * the server to validate the invite code. If the server accepts it, both values are passed on to
 * RegisterSecondActivity. registerNext stores the trimmed inputs in fields, and processData reads
 * those fields when the asynchronous Volley response arrives, so processData depends on
 * registerNext having run first. The request queue is created in onCreate and stopped in
 * onDestroy.
 */
package com.prinero.tv.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.RegisterBean;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;

public class RegisterActivity extends Activity {

	private RequestQueue mQueue;
	private EditText mRegisterNum,mInviteNum;
	/**
	 * Set by registerNext and read later by processData, so they hold whatever was typed when the
	 * check was sent.
	 */
	private String inviteNum;
	private String teleNum;
	private LinearLayout mll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		initView();
	}
	
	private void initView() {
		setContentView(R.layout.activity_register);
		// Extras let a caller prefill the form; only non-empty values overwrite the fields.
		String tel = getIntent().getStringExtra("teleNum");
		String invite = getIntent().getStringExtra("inviteNum");
		mInviteNum = (EditText) findViewById(R.id.register_number);
		mRegisterNum = (EditText) findViewById(R.id.register_phone);
		if (tel!=null&&!"".equals(tel)) {
			mRegisterNum.setText(tel);
		}
		if (invite!=null&&!"".equals(invite)) {
			mInviteNum.setText(invite);
		}
		// Both fields use the phone input type, so the soft keyboard offers a digit pad.
		mInviteNum.setInputType(InputType.TYPE_CLASS_PHONE);
		mRegisterNum.setInputType(InputType.TYPE_CLASS_PHONE);
		// Tapping the background layout hides the soft keyboard.
		mll = (LinearLayout) findViewById(R.id.ll_hide_input);
		mll.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//开启一个隐藏软键盘的类， 是系统的类 
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				
				//第二个参数为附加标志，0 表示无
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		});
	}

	public void registerBack(View view) {
		startActivity(new Intent(getApplicationContext(), LoginActivity.class));
		finish();
	}
	
	/**
	 * Checks run in order (invite empty, phone empty, phone pattern), and only the first failure
	 * is shown. The pattern needs exactly 11 digits starting with 1 and a second digit from 3 to
	 * 8: "13812345678" passes, "12812345678" fails on the second digit, and "1381234567" fails
	 * with only ten digits.
	 */
	public void registerNext(View view) {
		inviteNum = mInviteNum.getText().toString().trim();
		teleNum = mRegisterNum.getText().toString().trim();
		if ("".equals(inviteNum)) {
			YiJianUtils.showMessage(getApplicationContext(), "请输入邀请码！");
		}else if ("".equals(teleNum)) {
			YiJianUtils.showMessage(getApplicationContext(), "请输入手机号！");
		} else if(!teleNum.matches("^1[345678]\\d{9}$")) {
			YiJianUtils.showMessage(getApplicationContext(), "请输入手机正确格式的手机号码！");
		} else {
			connectNetCheckeInviteCode(inviteNum);
		}
		
	}

	/**
	 * 校验邀请码
	 * @param inviteCode 邀请码
	 */
	private void connectNetCheckeInviteCode(String inviteCode) {
		StringBuilder sb = new StringBuilder();
		// The invite code is appended as typed, and the whole URL is converted by URLToUTF8 before
		// it is sent.
		sb.append("https://api.appserver.example/user/checkcode?appid=YOUR_APP_ID")
		.append("&udid=").append(YiJianUtils.getUDID(getApplicationContext()))
		.append("&version=").append(YiJianUtils.getVersion(getApplicationContext()))
		.append("&invite=").append(inviteCode);
		String url = sb.toString();
		Log.e("TAG_REGISTER", url);
		GsonRequest<RegisterBean> request = new GsonRequest<RegisterBean>(URLToUTF8.toUtf8String(url), RegisterBean.class, new Response.Listener<RegisterBean>() {

			@Override
			public void onResponse(RegisterBean response) {
				processData(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// On error the message is only logged and nothing is shown to the user.
				Log.e("TAG", error.getMessage(),error);
			}
		});
		mQueue.add(request);
	}

	/**
	 * 处理邀请码校验后的数据
	 * @param response 服务器返回的数据
	 */
	protected void processData(RegisterBean response) {
		// A null response shows a network message, a code other than "200" shows a request-failed
		// message, and a false result shows an invalid-invite message.
		if (response!=null) {
			if ("200".equals(response.code)) {
				if (response.result) {
					Intent intent = new Intent(getApplicationContext(), RegisterSecondActivity.class);
					// The phone number goes under the key "number", not "teleNum".
					intent.putExtra("number",teleNum);
					intent.putExtra("inviteNum",inviteNum);
					startActivity(intent);
					finish();
				} else {
					YiJianUtils.showMessage(getApplicationContext(), "邀请码无效！");
				}
			} else {
				YiJianUtils.showMessage(getApplicationContext(), "请求失败！");
			}
		} else {
			YiJianUtils.showMessage(getApplicationContext(), "网络连接不正常！");
		}
		
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue when the activity is destroyed keeps it from running its threads
		// after the screen is gone.
		mQueue.stop();
		super.onDestroy();
	}
}
