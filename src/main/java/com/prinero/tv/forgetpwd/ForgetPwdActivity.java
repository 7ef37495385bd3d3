/*
 * Drives a password-reset screen that takes a phone number, an SMS code and a new password.
 * onCreate makes a Volley queue, binds the views and wires the send-code button. That button
 * checks the number, starts a 60-second countdown on the handler and requests a code; a success
 * response sets isGetCodeSeccess. resetComplete checks the inputs and needs that flag before
 * sending the reset request. On success, precessData stores the returned token and closes the
 * activity.
 */
package com.prinero.tv.forgetpwd;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

public class ForgetPwdActivity extends Activity {

	EditText mTeleNum;
	Button mSendSMS;
	RequestQueue mQueue;
	String reg;
	String teleNum;
	private EditText mAuthCode;
	private EditText mPwd;
	/**
	 * Set only when the code request returns status "1", and cleared as soon as a reset is
	 * submitted, so each successful code request allows one reset request.
	 */
	private boolean isGetCodeSeccess;
	 
	protected static final int WHAT_DECREASE = 1;

	/**
	 * True while the countdown runs; the send-code click ignores valid numbers until the handler
	 * sets it back to false.
	 */
	boolean isEnd = false;
	// Counts the SMS button text down once per second until the code can be requested again
	Handler handler = new Handler(){
		
		public void handleMessage(Message msg) {
			String buttonText = mSendSMS.getText().toString();
			// Reads the remaining seconds from the button text: "60s" splits into ["60"], giving
			// 60.
			String[] parts = buttonText.split("s");
			int time = Integer.parseInt(parts[0]);
			switch (msg.what) {
			case WHAT_DECREASE:
				if (time > 0) {
					time--;
					mSendSMS.setText(time + "s");
					// The first message arrives right after the click and shows 59s; later steps
					// come one second apart, so the button shows the re-fetch label about 59
					// seconds after the click.
					if(time > 0){
						sendEmptyMessageDelayed(WHAT_DECREASE, 1000);
					}
					else{
						isEnd = false;
						mSendSMS.setText("重新获取");
					}
				} 
				break;

			default:
				break;
			}
		};
	};
	
	private void connectNetResetPwd(String authCode, String pwd) {
		// The mobile number comes from teleNum, which resetComplete refreshes from the input field
		// just before calling this method. The whole URL passes through URLToUTF8 before it is
		// queued.
		String url = "https://api.service.example/user/findpwd"
				+ "?appid=" + "YOUR_APP_ID"
				+ "&udid=" + YiJianUtils.getUDID(getApplicationContext())
				+ "&version=" + YiJianUtils.getVersion(getApplicationContext())
				+ "&mobile=" + teleNum
				+ "&code=" + authCode
				+ "&password=" + pwd;
		GsonRequest<RegisterDetailBean> requestCode = new GsonRequest<RegisterDetailBean>(URLToUTF8.toUtf8String(url), RegisterDetailBean.class, 
				new Response.Listener<RegisterDetailBean>() {
					
					@Override
					public void onResponse(RegisterDetailBean response) {
						precessData(response);
					}

				}, 
				new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						YiJianUtils.showMessage(getApplicationContext(), "网络连接异常！");
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(requestCode);
	}

	private void initView() {
		setContentView(R.layout.activity_reset_pwd);
	
		// Prefills the phone field with the number saved under "usernum", if any.
		teleNum = SpUtils.getInstance(getApplicationContext())
		.getString("usernum", "");
		mTeleNum = (EditText) findViewById(R.id.et_tele_num);
		if(teleNum !=null && !TextUtils.isEmpty(teleNum)){
			mTeleNum.setText(teleNum);
		}
		mAuthCode = (EditText) findViewById(R.id.et_auth_code);
		mPwd = (EditText) findViewById(R.id.et_password_re);
		mSendSMS = (Button) findViewById(R.id.bt_send_sms);
	
	}
	final void precessDataCode(LoginBean bean){
		if(bean !=null){ 
			if(bean.result!=null){
				// Only status "1" counts as success; any other status shows the server's msg text.
				if("1".equals(bean.result.status)){
					isGetCodeSeccess = true;
				}else{
					YiJianUtils.showMessage(getApplicationContext(), bean.result.msg+"");
				}
			
			}
			else{
				YiJianUtils.showMessage(getApplicationContext(), "获取验证码失败，稍后再试...");
			}
		}
	}
	private void setListener() {
	
		mSendSMS.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The pattern accepts 11 digits: a 1, then a digit from 3 to 8, then nine more, so
				// "13812345678" matches. resetComplete reuses this field.
				reg = "^1[345678]\\d{9}$";
				teleNum = mTeleNum.getText().toString().trim();
				if("".equals(teleNum)){
					YiJianUtils.showMessage(getApplicationContext(), "手机号不能为空！");
				}
				else if(!teleNum.matches(reg)){
					YiJianUtils.showMessage(getApplicationContext(), "请输入手机正确格式的手机号码！");
				}
				else if(!isEnd){
					// The flag is set and the countdown starts before the request is sent, so it
					// runs even if the request later fails.
					isEnd = true;
					mSendSMS.setText("60s");
					handler.sendEmptyMessage(WHAT_DECREASE);						

					String url = "https://api.service.example/user/verifycode"
							+ "?appid=" + "YOUR_APP_ID"
							+ "&udid=" + YiJianUtils.getUDID(getApplicationContext())
							+ "&version=" + YiJianUtils.getVersion(getApplicationContext())
							+ "&mobile=" + teleNum
							+ "&type=" + 3;
					Log.e("TAG_REGISTER", url);
					GsonRequest<LoginBean> requestCode = new GsonRequest<LoginBean>(URLToUTF8.toUtf8String(url), LoginBean.class, 
							new Response.Listener<LoginBean>() {
								
								@Override
								public void onResponse(LoginBean response) {
									precessDataCode(response);
								}

							}, 
							new Response.ErrorListener() {
								
								@Override
								public void onErrorResponse(VolleyError error) {
									YiJianUtils.showMessage(getApplicationContext(), "网络连接异常！");
									Log.e("TAG", error.getMessage(), error);
								}
							});
					mQueue.add(requestCode);
				}
			}
		});
		
	
	}
	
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
		// Drops pending countdown messages so the handler does not update the button after the
		// activity is destroyed.
		handler.removeCallbacksAndMessages(null);
		mQueue.stop();
	}
	protected void precessData(RegisterDetailBean response) {
		if(response !=null){
			if(response.result !=null){
				if("1".equals(response.result.status)){
					// On success the new token is saved and "iscomplete" is reset to false before
					// the activity closes.
					SpUtils.getInstance(getApplicationContext())
					.save("token", response.result.token);
					SpUtils.getInstance(getApplicationContext())
					.save("iscomplete", false);
					YiJianUtils.showMessage(getApplicationContext(), "密码修改成功！");
					finish();
				}
				else{
					YiJianUtils.showMessage(getApplicationContext(), response.result.msg+"");
				}
			}
			else{
				YiJianUtils.showMessage(getApplicationContext(), "密码修改失败！");
			}
		}
		else{
			YiJianUtils.showMessage(getApplicationContext(), "密码修改失败！");
		}
		
	}

	public void registerBack(View v){
		finish();
	}
	public void resetBack(View v){
		finish();
	}
	public void resetComplete(View v){
		String authCode = mAuthCode.getText().toString().trim();
		String pwd = mPwd.getText().toString().trim();
		teleNum = mTeleNum.getText().toString().trim();
		// reg is assigned only in the send-code click handler, so this pattern check uses the
		// regex set by that click.
		if(reg == null && TextUtils.isEmpty(reg)){
			YiJianUtils.showMessage(getApplicationContext(), "未获取验证码！");
		}
		else if("".equals(teleNum)){
			YiJianUtils.showMessage(getApplicationContext(), "手机号不能为空！");
		}
		else if(!teleNum.matches(reg)){
			YiJianUtils.showMessage(getApplicationContext(), "请输入手机正确格式的手机号码！");
		}
		else if("".equals(authCode)){
			YiJianUtils.showMessage(getApplicationContext(), "验证码不能为空");
		}
		else if("".equals(pwd)){
			YiJianUtils.showMessage(getApplicationContext(), "请重置您的登录密码");
		}
		else{
			// A reset needs a code request that succeeded since the last submit. The flag is
			// cleared first, so a second tap needs a new code.
			if(isGetCodeSeccess){
				isGetCodeSeccess = false;
				//联网
				connectNetResetPwd(authCode, pwd);
			}
			else{
				YiJianUtils.showMessage(getApplicationContext(), "请重新获取验证码！");
			}
			
		}
	}

}
