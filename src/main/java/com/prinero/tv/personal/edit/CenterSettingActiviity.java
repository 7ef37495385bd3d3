/*
 * Shows the personal center settings screen and, on creation, requests user info, which is cached
 * and kept for the feedback chat. Clicks open the FAQ, about or chat screens, or start a logout
 * request. Both requests reply through mHandler, which routes the response string by the request
 * code given to connectNetSubmit. A parsed logout reply clears cached data, opens the login screen
 * and finishes this activity. userInfo stays null until the fetch reply has been parsed.
 */
package com.prinero.tv.personal.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.leanchatlib.model.LeanchatUser;
import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.tv.R;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.chat.service.CacheService;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.MessageDefechBean;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.activity.EntryLoginActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.personal.AboutYiJianActivity;
import com.prinero.tv.personal.FAQActivity;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.List;
import java.util.Map;

/**
 *  个人中心设置界面
 */
public class CenterSettingActiviity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Set by cacheRelatedUsers to the last entry of the fetched list. It stays null until that
	 * reply arrives, or if the list is empty; feedback then only shows a busy toast.
	 */
	private MessageDefechBean.MessagUserInfo userInfo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
	}
	
	private void initData() {
		// The request code 1111 comes back as msg.arg1 and routes the reply to parserYJData.
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, getUrl(), mHandler, 1111);
	}

	private void initView() {
		setContentView(R.layout.activity_center_setting_activiity);
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		//绑定监听器
		findViewById(R.id.ll_edit_about_yijian).setOnClickListener(this);
		findViewById(R.id.ll_edit_normal_question).setOnClickListener(this);
		findViewById(R.id.ll_edit_normal_feedback).setOnClickListener(this);
		findViewById(R.id.btn_edit_exit_login).setOnClickListener(this);
		
		headerLayout.showTitle("设置");
	}
	
	 @SuppressLint("HandlerLeak")
	    private Handler mHandler = new Handler(){
	    	public void handleMessage(Message msg) {
	    		// what 116 carries a response string, and arg1 tells which request it answers
	    		// (1111 fetch, 1128 logout). 117 always shows the logout failure toast and closes
	    		// the dialog, whichever request failed.
	    		switch (msg.what) {
				case 116:
					switch (msg.arg1) {
					case 1111:
						if (msg.obj instanceof String) {
							parserYJData((String) msg.obj);
						}
						break;
					case 1128:
						if (msg.obj instanceof String) {
							parserOutLoginData((String) msg.obj);
						}
						break;
					} 
					break;
				case 117:
					//退出失败
					ToastUtils.showToast("退出失败！");
					closeDialog();
					break;
	    		}
	    	};
	    };
	/* 
	 *  点击事件处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//点击常见问题
		case R.id.ll_edit_normal_question:
			startActivity(new Intent(getApplicationContext(),FAQActivity.class));
			break;
			//点击意见反馈
		case R.id.ll_edit_normal_feedback:
			// userInfo is only set after the fetch reply has been parsed, so a tap before that, or
			// after an empty result, lands in the else branch.
			if (userInfo != null) {
				Intent intent = new Intent(mContext,ChatRoomActivity.class);
				intent.putExtra("applyUrl", getApplyUrl(userInfo.uid));
				intent.putExtra("avatar", userInfo.avatar);
				intent.putExtra("nickname", userInfo.nickname);
				// The member id uses the same "yju_" prefix as the object ids stored by
				// cacheRelatedUsers, so uid 12 becomes yju_12 in both places.
				intent.putExtra(Constants.MEMBER_ID, "yju_" + userInfo.uid);
				startActivity(intent);
			} else {
				ToastUtils.showToast("系统繁忙！");
			}
			
			break;
			//点击关于
		case R.id.ll_edit_about_yijian:
			startActivity(new Intent(getApplicationContext(),AboutYiJianActivity.class));
			break;
			//点击退出登录
		case R.id.btn_edit_exit_login:
			ConnectNetExit();
			break;
	
		}
		
	}
	/**
	 * Builds the apply URL under code 1106 from the shared parameter map plus the stored token and
	 * the given uid.
	 */
	private String getApplyUrl(String userId) {
		Map<String,String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token",""));
		uMap.put("uid", userId);
		return URLUtils.getInstance().getURL(1106, "apply", uMap);
	}
	/*
	 *  用户信息查询地址
	 */
	private String getUrl() {
		Map<String,String>  uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token",""));
		// The fetch always asks for the fixed uids value "8", not an id taken from the current
		// session.
		uMap.put("uids", "8");
		return URLUtils.getInstance().getURL(1106,"fetch",uMap);
	}
	/**
	 * 退出的网络请求
	 */
	private void ConnectNetExit() {
		Map<String,String> uMap = URLUtils.getInstance().getuMap();
		// With no stored token, the request falls back to an md5 hash of a fixed string.
		uMap.put("token", SpUtils.getInstance().getString("token",
				YiJianUtils.md5("service.example")));
		String url = URLUtils.getInstance().getURL(1106,"logout",uMap);
		// The loading dialog shown here is closed by closeDialog in parserOutLoginData or on the
		// 117 failure message.
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim,mDialog);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1128);
	}
	/**
	 * 退出成功处理
	 */
	private void deletUserData() {
		//清除缓存
		CacheUtils.getInstace().deletCacheData();
		Intent intent = new Intent(getApplicationContext(), EntryLoginActivity.class);
		intent.putExtra("center", "center");
		startActivity(intent);
		//弹出提示，跳转登录界面
		YiJianUtils.showMessage(getApplicationContext(),"已经退出登录！");
		// finish removes the settings screen, so going back from the login screen does not return
		// here.
		finish();
	}
	/*
	 * 
	 * json转bean:退出
	 * 
	 */
	private void parserOutLoginData(String json) {
		try {
			RootBean rootBean = GonsUtils.getInstance().GsonParse(new RootBean(),json);
				// Any non-null parse result counts as a successful logout; no status field is
				// checked.
				if(rootBean!=null){
					deletUserData();
				}else{
					ToastUtils.showToast("退出失败！");
				}
				// Runs after deletUserData, so the dialog is closed even though the activity is
				// already finishing.
				closeDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 /**
     * 解析网络获取的json返回数据data
     */
    protected void parserYJData(String json) {
		try {
			MessageDefechBean messageDefechBean = GonsUtils.getInstance().GsonParse(new MessageDefechBean(), json);
			if (messageDefechBean != null) {
				// A null result list throws inside cacheRelatedUsers and is caught below, leaving
				// userInfo as it was.
				cacheRelatedUsers(messageDefechBean.result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
    private void cacheRelatedUsers(List<MessageDefechBean.MessagUserInfo> result) {
		for (int i = 0; i < result.size(); i++) {
			// Each pass overwrites userInfo, so after the loop it holds the last user in the list.
			userInfo = result.get(i);
			//查找缓存中的用户，不存在则新建
						LeanchatUser user = CacheService.lookupUser("yju_" + userInfo.uid);
						Logger.e("othserUser", "" + user);
						
							try {
								// Users missing from the cache are created and existing ones are
								// updated in place. Then each is registered again under yju_ plus
								// uid.
								if (user == null) {
									user = new LeanchatUser();
								}
								user.setObjectId("yju_" + userInfo.uid);
								user.setAvatar(userInfo.avatar);
								user.setCompany(userInfo.company);
								user.setPosition(userInfo.position);
								user.setUserid(userInfo.uid);
								user.setUsername(userInfo.nickname);
								user.setIdentity(userInfo.identity);
								//更新用户信息
								CacheService.registerUser(user);
							} catch (Exception e1) {
								e1.printStackTrace();
							}
		}
	}
    /*
	 * 
	 * 页面统计开启
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is ended in onPause, so the two calls bracket the time this screen is
		// visible.
		MobclickAgent.onPageStart("Android_settingPage");
		MobclickAgent.onResume(mContext);
	}
	
	/**
	 * 页面统计关闭
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_settingPage"); 
		MobclickAgent.onPause(mContext);
	}
    
    
}
