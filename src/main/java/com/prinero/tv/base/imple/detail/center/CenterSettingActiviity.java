/*
 * Settings screen under the personal center. It routes taps on its rows to other screens, logs the
 * user out through a server call, and keeps a push-message switch in step with both local
 * preferences and the server. onCreate builds the request queue and progress dialog, then initView
 * restores the stored switch state and only afterwards attaches the change listener. The url field
 * is shared state: getMsgUrl or ConnectNetExit writes it, and the request built next reads it, so
 * the URL must be set before ConnectNetEditMsg is called.
 */
package com.prinero.tv.base.imple.detail.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.forgetpwd.ForgetPwdActivity;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.personal.AboutYiJianActivity;
import com.prinero.tv.personal.FAQActivity;
import com.prinero.tv.personal.InviteActivity;
import com.prinero.tv.personal.PersonalActivity;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;

/**
 * 主题：我－设置页面
 * @Package com.prinero.tv.base.imple.detail.center 
 * @ClassName: CenterSettingActiviity 
 */
public class CenterSettingActiviity extends Activity implements View.OnClickListener {
	
	
	/**
	 * Request URL last built by getMsgUrl or ConnectNetExit. ConnectNetEditMsg reads it, so it
	 * sends whichever URL was set most recently.
	 */
	private String url;
	private RequestQueue mQueue;
	private YiJianApplication yJA; //全局的
	/**
	 * Progress dialog created once in onCreate and reused by every request on this screen.
	 */
	AlertDialog mDialog; 
	private String msgState; //推送消息的状态 从缓存中取  1 0 
	private ToggleButton mSwitchButton;
	/**
	 * Phone number read from the "usernum" preference in onCreate and passed to ForgetPwdActivity
	 * as the "number" extra; it is an empty string when nothing is stored.
	 */
	private String number; //存en密码时的电话号码
	private TextView mMessageTip;
	private Gson gson;
	YijianClient yijianClient;
	
	
	/**
	 * 推出登录 
	 */
	private void ConnectNetExit() {
		// The logout call carries the device id, app version and stored token; a missing token
		// becomes an empty parameter.
		url = "https://api.tvservice.example/user/logout?appid=YOUR_APP_ID&udid="
				+ YiJianUtils.getUDID(getApplicationContext()) + "&version=" + YiJianUtils.getVersion(getApplicationContext())
				+ "&token=" + SpUtils.getInstance(getApplicationContext()).getString("token", "");
		LoadingUtils.showRoundProcessDialog(R.layout.round_process_dialog, mDialog);
		GsonRequest<RootBean> gsonRequest = new GsonRequest<RootBean>(URLToUTF8.toUtf8String(url), RootBean.class, new Response.Listener<RootBean>() {
			
			@Override
			public void onResponse(RootBean root) {
				// Only a non-null parsed body counts as a completed logout that clears local data.
				if (root != null) {
					deletUserData();
					mDialog.dismiss();
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError e) {
				// On failure no local data is cleared, so the user stays logged in while this
				// screen closes.
				Log.e("TAG", e.getMessage(), e);
				YiJianUtils.showMessage(getApplicationContext(), "退出失败！");
				finish();
			}
		});
		mQueue.add(gsonRequest);
	}

	/*
	 * 删除所有的私密信息
	 */
	final void deletUserData() {
		// Opens the login screen with the "center" extra, then clears cached data and finishes,
		// which removes this settings page from the back stack.
		Intent intent =new Intent(getApplicationContext(), LoginActivity.class);
		intent.putExtra("center", "center");
		startActivity(intent);
		CacheUtils.getInstace().deletCacheData();
		YiJianUtils.showMessage(getApplicationContext(), "已经退出登录！");
		finish();
	}
	
	private void initView() { //初始化
		setContentView(R.layout.activity_center_setting);
		findViewById(R.id.ll_setting_personal).setOnClickListener(this);
		findViewById(R.id.rl_setting_about_yijian).setOnClickListener(this);
		findViewById(R.id.rl_setting_invite).setOnClickListener(this);
		findViewById(R.id.rl_setting_faq).setOnClickListener(this);
		findViewById(R.id.rl_setting_message).setOnClickListener(this);
		findViewById(R.id.rl_setting_pwd).setOnClickListener(this);
		findViewById(R.id.rl_setting_exit).setOnClickListener(this);
		// The stored value is "1" for on and "0" for off. Any other value, including the empty
		// default when nothing was ever saved, shows the switch off.
		msgState = SpUtils.getInstance(getApplicationContext()).getString("usermesgswitch", "");
		mMessageTip = (TextView) findViewById(R.id.tv_setting_message_tip);
		mSwitchButton = (ToggleButton) findViewById(R.id.tb_setting_switch);
		
		if("1".equals(msgState)) {
			mSwitchButton.setChecked(true);
			msgState = SpUtils.getInstance(getApplicationContext()).getString("usermesgswitch", "");
		} else {
			mSwitchButton.setChecked(false);
		}
		// The listener is attached only after setChecked, so restoring the saved state does not
		// send an edit request.
		setListener();
	}

	private void setListener() {
		mSwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LoadingUtils.showRoundProcessDialog(R.layout.round_process_dialog, mDialog);
				// Each flip rebuilds url with the matching msgswitch value, queues the request,
				// and then saves the same value locally without waiting for the server. For
				// example, turning the switch on sends msgswitch=1 and stores "1".
				if(isChecked) {
					getMsgUrl(true);
					ConnectNetEditMsg();
					SpUtils.getInstance(getApplicationContext()).save("usermesgswitch", "1"); //保存数据
				} else {
					getMsgUrl(false);
					ConnectNetEditMsg();
					SpUtils.getInstance(getApplicationContext()).save("usermesgswitch", "0");
				}
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
	}

	/**
	 * Sends whatever url currently holds and ignores the response body; errors are only logged.
	 */
	protected void ConnectNetEditMsg() {
		GsonRequest<RootBean> gsonRequest = new GsonRequest<RootBean>(URLToUTF8.toUtf8String(url), RootBean.class, new Response.Listener<RootBean>() {
			
			@Override
			public void onResponse(RootBean root) {
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError e) {
				Log.e("TAG", e.getMessage(), e);
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		mQueue.add(gsonRequest);

	}

	public void editBack(View v) {
		this.finish();
	}
	
	/**
	 * Writes to the url field an edit URL that sets msgswitch to 1 when isChecked is true and to 0
	 * otherwise.
	 */
	protected void getMsgUrl(boolean isChecked) {
		if(isChecked) {
			url = "https://api.tvservice.example/user/edit?appid=YOUR_APP_ID&udid="
		 	   		+ YiJianUtils.getUDID(getApplicationContext()) +
		 	   		"&version=" + YiJianUtils.getVersion(getApplicationContext()) + "&token=" +
		 	   		SpUtils.getInstance(getApplicationContext()).getString("token", "") 
		 	   		+ "&msgswitch=1";
		} else {
			url = "https://api.tvservice.example/user/edit?appid=YOUR_APP_ID&udid="
		 	   		+ YiJianUtils.getUDID(getApplicationContext()) +
		 	   		"&version=" + YiJianUtils.getVersion(getApplicationContext()) + "&token=" +
		 	   		SpUtils.getInstance(getApplicationContext()).getString("token", "") 
		 	   		+ "&msgswitch=0";
		}
		
	}


	@Override
	public void onClick(View v) {
		Intent intent;
		// Each row opens its own screen. The push-message row does nothing here because the switch
		// handles that setting.
		switch (v.getId()) {
		case R.id.ll_setting_personal: //个人信息
			startActivity(new Intent(getApplicationContext(), PersonalActivity.class));
			break;
		case R.id.rl_setting_about_yijian: // 关于
			startActivity(new Intent(getApplicationContext(), AboutYiJianActivity.class));
			break;
		case R.id.rl_setting_invite: // 邀请好友
			startActivity(new Intent(getApplicationContext(), InviteActivity.class));
			break;
		case R.id.rl_setting_faq: //  FAQ
			startActivity(new Intent(getApplicationContext(), FAQActivity.class));
			break;			
		case R.id.rl_setting_pwd: //  修改密码
			if ("" != null) {
				intent = new Intent(getApplicationContext(), ForgetPwdActivity.class);
				intent.putExtra("number", number);
				startActivity(intent);
			}
			break;
		case R.id.rl_setting_message: //  推送消息
			break;
		case R.id.rl_setting_exit: //  退出登录
			// Logout goes through the server first; local data is cleared only in the success
			// callback.
			ConnectNetExit();
			break;
		default:
			break;
		}
		
	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The queue, dialog and number must exist before initView runs, because the listeners it
		// attaches use them.
		mQueue = Volley.newRequestQueue(getApplicationContext());
		mDialog = new AlertDialog.Builder(CenterSettingActiviity.this).create();
		gson = new Gson();
		yJA = (YiJianApplication) getApplication();
		yijianClient = YijianClient.getInstence();
		number = SpUtils.getInstance(getApplicationContext()).getString("usernum", "");
		initView();


	}


}
