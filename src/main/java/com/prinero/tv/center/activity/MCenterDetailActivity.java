/*
 * Shows the signed-in user's own profile page and links from it to settings, profile editing,
 * identity verification and the follow, fan and visitor lists. On create it draws the cached JSON
 * from SpUtils at once, then requests fresh data whose reply reaches mHandler. parseUserData
 * accepts only code "200", keeps the detail in userDetail and fills the views through setUserData.
 * The isMainOncreat flag is set by onCreate and cleared by the handlers that open settings,
 * editing, verification or list screens. onResume reloads only when the flag is cleared, so the
 * first resume does not repeat the request made in onCreate.
 */
package com.prinero.tv.center.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.tv.R;
import com.prinero.tv.chat.activity.ImageBrowserActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.personal.MCommListActivity;
import com.prinero.tv.personal.MFollowListActivity;
import com.prinero.tv.personal.PersonalActivity;
import com.prinero.tv.personal.PersonalCompanActivity;
import com.prinero.tv.personal.edit.AuthIdentityActivity;
import com.prinero.tv.personal.edit.CenterSettingActiviity;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomCenterFollowTipDialog;
import com.prinero.tv.view.wheel.CustomItemDialog;

import java.util.Map;

/**
 * The lint suppression covers the anonymous mHandler below, which holds a reference to this
 * activity.
 */
@SuppressLint("HandlerLeak")
public class MCenterDetailActivity extends BaseActivity {

	private SelectableRoundedImageView mCenterUserIconSRI;
	private TextView mCenterUserNameTV;
	private TextView mCenterUserCompanyTV;
	private TextView mCenterUserFollowsTV;
	private TextView mCenterUserFansTV;
	private TextView mCenterUserInvisitTV;
	private HeaderLayout mHeaderLayout;
	/**
	 * True from onCreate until one of the navigation handlers clears it. Nothing sets it back to
	 * true, so once cleared, every later onResume reloads the profile.
	 */
	private boolean isMainOncreat;
	private ImageView mCenterUserTagIV;
	private TextView mCenterUserAuthTV;
	private TextView mCenterAuthStatusTV;
	/**
	 * Last detail parsed with code "200". It stays null until the cache or a response parses, and
	 * the avatar click and autoUserIdentity return early while it is null.
	 */
	private CenterDetailBean.CenterUserDetail userDetail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isMainOncreat = true;
		// initView must run first, because setlisenter and initUserData use the view fields it
		// assigns.
		initView();
		setlisenter();
		initUserData();
	}

	

	/**
	 * The cache is drawn immediately so the page is not blank while the request runs. An empty
	 * cache skips parsing, and with no stored user id no request is sent, so only cached data can
	 * appear.
	 */
	private void initUserData() {
		String userId = SpUtils.getInstance().getString("userid", "");
		String json = SpUtils.getInstance().getString(
				"centerdetailcache", "");
		if (!TextUtils.isEmpty(json)) {
			parseUserData(json);
		}
		if (!TextUtils.isEmpty(userId)) {
			AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext,getUserUrl(userId), mHandler);
		}
	}

	/**
	 * Adds type "2", the user id and the stored token to the map from URLUtils before building the
	 * URL. When no token is stored, an MD5 of a fixed string is sent in its place.
	 */
	public String getUserUrl(String userId){
		Map<String, String> uMap =  URLUtils.getInstance().getuMap();
		uMap.put("type", "2");
		uMap.put("uid", userId);
		uMap.put("token", SpUtils.getInstance().getString("token", YiJianUtils.md5("yijian.tv")));
		String url = URLUtils.getInstance().getURL(1106, "info", uMap);
		return url;
	}
	/**
	 * A null bean, a code other than "200" or a parse exception leaves the views, userDetail and
	 * CacheUtils unchanged. The exception is only logged.
	 */
	private void parseUserData(String json) {
		try {
			CenterDetailBean centerDetailBean = GonsUtils.getInstance()
					.GsonParse(new CenterDetailBean(), json);
			if (centerDetailBean != null
					&& "200".equals(centerDetailBean.code)) {
				SpUtils.getInstance().save("centerdetailcache", json);
				userDetail = centerDetailBean.result;
				setUserData(userDetail);
				CacheUtils.getInstace().SaveCacheData(
						centerDetailBean.result);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The avatar is reloaded only when its URL differs from the view tag, so repeated refreshes do
	 * not fetch the same image again. A null avatar leaves the current image as it is.
	 */
	private void setUserData(CenterDetailBean.CenterUserDetail userDetail) {
		if (userDetail.avatar != null && !userDetail.avatar.equals(mCenterUserIconSRI.getTag())) {
			mCenterUserIconSRI.setTag(userDetail.avatar);
			ImagerLoaderUtils.getInstance().loaderIamge(userDetail.avatar, mCenterUserIconSRI);
		}
		mCenterUserNameTV.setText(userDetail.nickname);
		// Company and position are joined by string concatenation, so a null field prints as
		// "null", e.g. "Acme  |  null".
		mCenterUserCompanyTV.setText( userDetail.company  + "  |  "+ userDetail.position);
		mCenterUserFansTV.setText(userDetail.fans);
		mCenterUserInvisitTV.setText(userDetail.visitCount);
		mCenterUserFollowsTV.setText("我关注的人  ( " +userDetail.follows + " )");
		// Identity "2" shows the investor tag and "1" the entrepreneur tag. Any other value, null
		// included, makes the tag INVISIBLE so it still keeps its layout space.
		if ("2".equals(userDetail.identity)) {
			mCenterUserTagIV.setVisibility(View.VISIBLE);
			mCenterUserTagIV.setBackgroundResource(R.drawable.center_detail_user_investor_tag);
		}else if("1".equals(userDetail.identity)){
			mCenterUserTagIV.setVisibility(View.VISIBLE);
			mCenterUserTagIV.setBackgroundResource(R.drawable.center_detail_user_entrepreneur_tag);
		}else{
			mCenterUserTagIV.setVisibility(View.INVISIBLE);
		}
		
		// Auth "1" hides the verify prompt and shows verified, and "0" shows pending with the
		// prompt visible. Any other value shows unverified; that branch sets no background, so the
		// status view keeps whichever background it had before.
		if ("1".equals(userDetail.auth)) {
			mCenterUserAuthTV.setVisibility(View.GONE);
			mCenterAuthStatusTV.setText("已认证");
			mCenterAuthStatusTV.setBackgroundResource(R.drawable.m_center_detail_user_auth_status_pressed_bg);
		}else if("0".equals(userDetail.auth)){
			mCenterAuthStatusTV.setText("认证中");
			mCenterUserAuthTV.setVisibility(View.VISIBLE);
			mCenterAuthStatusTV.setBackgroundResource(R.drawable.m_center_detail_user_auth_status_pressed_bg);
		}else{
			mCenterAuthStatusTV.setText("未认证");
			mCenterUserAuthTV.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Message 116 carries the response text and 117 shows a failure toast. A 116 whose obj is not
	 * a String is ignored.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				if (msg.obj instanceof String) {
					// The raw response is stored before parsing, so the cache holds it even when
					// parseUserData then rejects it.
					SpUtils.getInstance().save("centerdetailcache",
							(String) msg.obj);
					parseUserData((String) msg.obj);
				}
				break;
			case 117:
				ToastUtils.showToast(R.string.request_fialed);
				break;
			default:
				break;
			}
		};
	};

	private void setlisenter() {
		mHeaderLayout.showTitle("我的");
		mHeaderLayout.showRightImageButton(R.drawable.setting_button_selector,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Cleared so that returning from settings triggers a reload in onResume.
						isMainOncreat = false;
						Intent intent = new Intent(getApplicationContext(),
								CenterSettingActiviity.class);
						// door_type 2 is passed to the settings screen, and
						// overridePendingTransition(0, 0) opens it without an animation.
						intent.putExtra("door_type", 2);
						startActivity(intent);
						overridePendingTransition(0, 0);
					}
				});
		

		mCenterUserIconSRI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns when there is no detail yet, or when the large avatar is empty or the
				// literal text "null". The browser is opened only with a usable URL.
				if (userDetail == null || TextUtils.isEmpty(userDetail.avatar_big) || userDetail.avatar_big==null || "null".equals(userDetail.avatar_big) ) {
					return;
				}
				Intent intent = new Intent(MCenterDetailActivity.this.getApplicationContext(),ImageBrowserActivity.class);
				intent.putExtra("url", userDetail.avatar_big);
				startActivity(intent);

			}
		});
	}

	

	

	private void initView() {
		setContentView(R.layout.center_m_detail_activity);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mCenterUserIconSRI = (SelectableRoundedImageView) findViewById(R.id.center_m_user_icon_sri);
		mCenterUserNameTV = (TextView) findViewById(R.id.center_m_user_name_tv);
		mCenterAuthStatusTV = (TextView) findViewById(R.id.center_m_user_auth_status_tv);
		mCenterUserCompanyTV = (TextView) findViewById(R.id.center_m_user_company_tv);
		mCenterUserFansTV = (TextView) findViewById(R.id.center_m_user_fans_tv);
		mCenterUserFollowsTV = (TextView) findViewById(R.id.center_m_user_follow_tv);
		mCenterUserInvisitTV = (TextView) findViewById(R.id.center_m_user_invisit_tv);

		mCenterUserTagIV = (ImageView) findViewById(R.id.center_m_user_tag_iv);
		mCenterUserAuthTV = (TextView) findViewById(R.id.center_m_user_auth_tv);
	}

	// 中心用户提示关注
	public void centerUserFollowTip(View v) {
		CustomCenterFollowTipDialog centerFollowTipDialog = new CustomCenterFollowTipDialog(
				this);
		centerFollowTipDialog.show();
	}

	// 编辑个人信息
	public void editUserInfo(View v) {
		isMainOncreat = false;
		Intent intent = new Intent(getApplicationContext(),
				PersonalActivity.class);
		startActivity(intent);
	}

	//编辑公司信息
	public void editCompanyInfo(View v){
		isMainOncreat = false;
		Intent intent = new Intent(getApplicationContext(),
				PersonalCompanActivity.class);
		startActivity(intent);
	}

	/**
	 * Auth "0" only shows a waiting toast, and "-1" or "2" opens the verification screen. "1" or
	 * any other value does nothing, so verified users cannot start verification again.
	 */
	public void autoUserIdentity(View v) {
		if (userDetail == null) {
			return;
		}
		if ("0".equals(userDetail.auth)) {
			ToastUtils.showToast("你的身份正在认证中，请耐心等待");
		}else if("-1".equals(userDetail.auth) || "2".equals(userDetail.auth)) {
			isMainOncreat = false;
			Intent intent = new Intent(getApplicationContext(),
					AuthIdentityActivity.class);
			startActivity(intent);
		}
	}

	

	/**
	 * 关注的人
	 * @param v
	 */
	public void followMList(View v) {
		// Each list screen receives the stored user id, or an empty string when none is stored.
		// Follows open MFollowListActivity, while fans and visitors share MCommListActivity and
		// differ only by followkey and title.
		isMainOncreat = false;
		Intent intent = new Intent(getApplicationContext(),
				MFollowListActivity.class);
		intent.putExtra("title", "关注");
		intent.putExtra("followkey", "myfollow");
		intent.putExtra("uid", SpUtils.getInstance().getString("userid", ""));
		startActivity(intent);
	}

	/**
	 * 关注我的人
	 * @param v
	 */
	public void fansMList(View v) {
		isMainOncreat = false;
		Intent intent = new Intent(getApplicationContext(),
				MCommListActivity.class);
		intent.putExtra("title", "关注我的人");
		intent.putExtra("followkey", "myfans");
		intent.putExtra("uid", SpUtils.getInstance().getString("userid", ""));
		startActivity(intent);
	}

	/**
	 * 看过我的人
	 * @param v
	 */
	public void lookMList(View v) {
		isMainOncreat = false;
		Intent intent = new Intent(getApplicationContext(),
				MCommListActivity.class);
		intent.putExtra("title", "看过我的人");
		intent.putExtra("followkey", "myvisitors");
		intent.putExtra("uid", SpUtils.getInstance().getString("userid", ""));
		startActivity(intent);
	}

	public void inviteFriend(View view) {
		try {
			// Any exception from building or showing the dialog is caught and logged, so the page
			// stays open.
			new CustomItemDialog(mContext).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start here and page end in onPause form one analytics pair for each visible period.
		MobclickAgent.onPageStart("Android_mePage");
		MobclickAgent.onResume(mContext);
		// Skipped on the resume right after onCreate, which has already loaded the data.
		if (!isMainOncreat) {
			initUserData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_mePage");
		MobclickAgent.onPause(mContext);
	}

}
