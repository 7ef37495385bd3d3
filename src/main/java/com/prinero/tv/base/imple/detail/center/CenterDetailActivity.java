/*
 * Shows another user's profile page: a header with avatar, name, company, counts and follow state,
 * plus a two-page ViewPager of tab fragments. onCreate reads the viewed userid from the intent and
 * the stored user id, token and screen width, then runs initImageView, initTextView, initViews and
 * initDatas in order. initViews finds the views, wires listeners and fires the Volley profile
 * request; its response lands in processData, which fills the header and stores centerDetailBean.
 * The click handlers read that bean and return early while it is still null. Login is started with
 * request code 1001, and a result code of 1002 re-runs initViews and initDatas so the page
 * refetches with the new token.
 */
package com.prinero.tv.base.imple.detail.center;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.chat.MsgDetailActivity;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.ShareUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.StickyNavLayout;

public class CenterDetailActivity extends FragmentActivity {
	/**
	 * Checked means the viewer follows this user; the click handler flips the label and fan count
	 * locally before telling the server.
	 */
	CheckBox mCenterAttention;
	private ImageButton mCenterBack;
	private ImageButton mCenterShare;
	private TextView mCenterUserName;
	private TextView mCenterUserCompany;
	/**
	 * Stays null until a response arrives; the share, message and follow-list handlers return
	 * early while it or its result is null.
	 */
	CenterDetailBean centerDetailBean;
	// viewpager变色部分
	ImageView img_bottom_line;
	int currIndex = 0;// 当前页卡编号
	/** 动画图片偏移量 */
	int offset;
	/** 动画图片宽度 */
	int bmpW;
	private TextView text_one, text_two;
	ImageView mCenterUserAvatar;
	private TextView mCenterUserCommit;
	private TextView mCenterUserPraise;
	TextView mFollowed; /* 关注我的人 */
	private TextView mFollow; /* 我关注的人 */
	private TextView mUserTag;
	private ImageView mHeadImg;
	/**
	 * Read from preferences with a default of 0 and used to size the header at a 4:3 ratio.
	 */
	private int screenWidth;
	private RequestQueue mQueue;
	AlertDialog mDialog;
	private LinearLayout mMsg;
	private LinearLayout mRootMsgAttention;
	private LinearLayout mRootPraiseCommit;
	private LinearLayout mRootNoRegister;
	private StickyNavLayout mStickyNavLayout;
	YijianClient yijianClient;
	/**
	 * Id of the logged-in user; when it equals the viewed userid, the message/follow row is
	 * hidden.
	 */
	private String myId;
	private FrameLayout mCenterHead;
	/**
	 * An empty value means not logged in. initViews reads it again, so the value is current after
	 * a login result.
	 */
	String userToken;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_center_detail);
		myId = SpUtils.getInstance(getApplicationContext()).getString("userid",
				"");
		Intent intent = getIntent();
		userid = intent.getStringExtra("userid");
		yijianClient = YijianClient.getInstence();
		// Created before initViews because getDataFromNet shows this dialog as the loading
		// indicator.
		mDialog = new AlertDialog.Builder(this).create();
		mQueue = Volley.newRequestQueue(getApplicationContext());
		imagerLoaderUtils = ImagerLoaderUtils.getInstance();
		screenWidth = SpUtils.getInstance(getApplicationContext()).getInt(
				"screenwidth", 0);

		userToken = SpUtils.getInstance(getApplicationContext()).getString(
				"token", "");

		// The handler field is set during construction, so it exists here; bitmap loads report
		// back to it with what == 1.
		if (bitmapCacheUtils == null) {
			bitmapCacheUtils = new BitmapCacheUtils(handler);
		}
		initImageView();
		initTextView();
		// initViews must come before initDatas, which uses mViewPager and mCenterUserPraise found
		// there.
		initViews();
		initDatas();
	}

	/**
	 * Receives the parsed profile on the main thread, or null. Only code "200" fills the header;
	 * any other code shows an error toast and resets the texts to empty or "0". The loading dialog
	 * is dismissed in every case, including a null bean.
	 */
	protected void processData(CenterDetailBean bean) {
		if (bean != null) {
			centerDetailBean = bean;
			Log.e("CENTER_GSON_PARSE", bean.toString());
			if (bean != null) {
				if ("200".equals(bean.code)) {
					Log.e(
							"TAG_USER_ISAPPRAISER",
							bean.result.isreguser
									+ "");
					// Only "1" counts as registered; any other value hides the social sections and
					// the pager and locks scrolling of the sticky layout.
					if ("1".equals(bean.result.isreguser)) { // 注册用户
						mRootNoRegister.setVisibility(View.GONE);
						mRootMsgAttention.setVisibility(View.VISIBLE);
						mRootPraiseCommit.setVisibility(View.VISIBLE);
						mCenterShare.setVisibility(View.VISIBLE);
						mViewPager.setVisibility(View.VISIBLE);
						mFollow.setVisibility(View.VISIBLE);
						mFollowed.setVisibility(View.VISIBLE);
						mStickyNavLayout.setNoScroll(false);
					} else {
						mStickyNavLayout.setNoScroll(true);
						mRootNoRegister.setVisibility(View.VISIBLE);
						mRootMsgAttention.setVisibility(View.GONE);
						mRootPraiseCommit.setVisibility(View.GONE);
						mCenterShare.setVisibility(View.GONE);
						mViewPager.setVisibility(View.GONE);
						mFollow.setVisibility(View.INVISIBLE);
						mFollowed.setVisibility(View.INVISIBLE);
					}
					// This count check runs after the registration branch and overrides its scroll
					// setting. For example, mytotal "2" and praisetotal "1" lock scrolling, while
					// mytotal "5" unlocks it. A non-numeric count throws, which keeps the setting
					// chosen above.
					if (bean.result != null) {
						try {
							Integer my = Integer
									.valueOf(bean.result.mytotal);
							Integer praise = Integer
									.valueOf(bean.result.praisetotal);
							if (my < 3 && praise < 3) {
								mStickyNavLayout.setNoScroll(true);
							} else {
								mStickyNavLayout.setNoScroll(false);
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}

						mCenterUserCommit
								.setText(bean.result.mytotal);
						mCenterUserPraise
								.setText(bean.result.praisetotal);
						mCenterUserName.setText(bean.result.nickname);
						if (bean.result.background != null) {
							imagerLoaderUtils.loaderIamge(
									bean.result.background,
									CenterDetailActivity.this, mHeadImg);
						}
						// If either part is blank they are joined with a plain space, so company
						// "X" with an empty position gives "X ". When both are present, company
						// "X" and position "Y" give "X . Y".
						if ("".equals(bean.result.company.trim())
								|| "".equals(bean.result.position
										.trim())) {
							mCenterUserCompany.setText(bean.result.company
									+ " "
									+ bean.result.position);
						} else {
							mCenterUserCompany.setText(bean.result.company
									+ " . " + bean.result.position);
						}
						// The "粉丝 " prefix matters: the follow click handler recovers the number
						// by splitting this text on the label's last character.
						mFollowed.setText("粉丝 " + bean.result.fans);
						mFollow.setText("关注 " + bean.result.follows);
						if ("1".equals(bean.result.isappraiser)) { // 是鉴定用户
							mUserTag.setVisibility(View.VISIBLE);
						} else {
							mUserTag.setVisibility(View.GONE);
						}
						if (userid.equals(myId)) { // 无论是否注册都应该隐藏该项
							mRootMsgAttention.setVisibility(View.GONE);
						}

						// Only sets the checked state. A value other than "1" leaves the checkbox
						// as it already was.
						if ("1"
								.equals(bean.result.isfollowed)) { // 已经关注过了
							mCenterAttention.setChecked(true);
							mCenterAttention.setText("已关注");
						}

						// A cached bitmap is shown at once. Tag 0 lets handler case 1 find this
						// view again when a message with arg1 of 0 carries the bitmap.
						Bitmap bitmap = bitmapCacheUtils
								.getBitmapFromUrl(
										bean.result.avatar, 0);
						if (bitmap != null) {
							mCenterUserAvatar.setImageBitmap(bitmap);
						}
						mCenterUserAvatar.setTag(0);
					}
				} else {
					YiJianUtils.showMessage(getApplicationContext(), "获取用户信息失败！");
					mCenterUserName.setText("");
					mCenterUserCompany.setText("");
					mFollowed.setText("0");
					mFollow.setText("0");
					mCenterUserCommit.setText("0");
					mCenterUserPraise.setText("0");
				}
			}
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Fills the url and token fields that getDataFromNet uses. With no stored token it builds a
	 * guest query: token is the md5 of a fixed string and guest=1 is appended. Otherwise the
	 * stored token is sent without the guest flag.
	 */
	private void getUrl() {
		String spToken = SpUtils.getInstance(getApplicationContext()).getString(
				"token", "");
		if ("".equals(spToken)) {
			token = YiJianUtils.md5("videoapp.example");
			url = "https://api.videoapp.example/user/info?appid=10001&udid="
					+ YiJianUtils.getUDID(getApplicationContext())
					+ "&version="
					+ YiJianUtils.getVersion(getApplicationContext())
					+ "&token=" + token + "&uid=" + userid + "&type=1&guest=1";
		} else {
			token = spToken;
			url = "https://api.videoapp.example/user/info?appid=10001&udid="
					+ YiJianUtils.getUDID(getApplicationContext())
					+ "&version="
					+ YiJianUtils.getVersion(getApplicationContext())
					+ "&token=" + token + "&uid=" + userid + "&type=1";
		}
	}

	private void initData() {
		getDataFromNet();
	}

	/**
	 * getUrl must run first because it sets url. Volley delivers both callbacks on the main
	 * thread. On error only the dialog is dismissed, so the views keep whatever they showed
	 * before.
	 */
	private void getDataFromNet() {
		getUrl();
		LoadingUtils.showRoundProcessDialog(2130903093, mDialog);
		GsonRequest<CenterDetailBean> mRequest = new GsonRequest<CenterDetailBean>(
				URLToUTF8.toUtf8String(url), CenterDetailBean.class,
				new Response.Listener<CenterDetailBean>() {

					@Override
					public void onResponse(CenterDetailBean response) {
						processData(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
		mQueue.add(mRequest);
	}

	/**
	 * Set in initViews and used by initDatas and processData, which toggles its visibility by
	 * registration.
	 */
	ViewPager mViewPager;
	private FragmentPagerAdapter mAdapter;
	// viewpager中标题的数组
	int[] mTitles = new int[] { 1, 2 };
	TabFragment[] mFragments = new TabFragment[mTitles.length];

	private String url;

	private String token;

	String userid;

	private ImagerLoaderUtils imagerLoaderUtils;
	private BitmapCacheUtils bitmapCacheUtils;
	/**
	 * Builds one fragment per mTitles entry up front, passing the viewed userid and the praise
	 * count TextView. The adapter hands back these prebuilt instances. A call after login replaces
	 * them and sets a new adapter.
	 */
	private void initDatas() {

		for (int i = 0; i < mTitles.length; i++) {
			TabFragment tabFromFragment = TabFragment.newInstance(mTitles[i],
					userid, mCenterUserPraise);
			mFragments[i] = tabFromFragment;
		}

		mAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return mTitles.length;
			}

			@Override
			public Fragment getItem(int position) {
				return mFragments[position];
			}
		};
		mViewPager.setAdapter(mAdapter);
		mViewPager.setCurrentItem(0);
	}

	private void initViews() {
		userToken = SpUtils.getInstance(getApplicationContext()).getString(
				"token", "");
		mStickyNavLayout = (StickyNavLayout) findViewById(R.id.id_stick_frame);

		mCenterHead = (FrameLayout) findViewById(R.id.center_head);
		// Header height is 0.75 of the stored width; for example, 1080 gives 810. The stored
		// default of 0 would give a zero-size header.
		mCenterHead.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				(int) (screenWidth * 0.75)));

		mCenterUserAvatar = (ImageView) findViewById(R.id.center_user_avatar);
		mCenterUserCompany = (TextView) findViewById(R.id.user_company_position);
		mCenterUserName = (TextView) findViewById(R.id.center_user_name);
		mCenterUserCommit = (TextView) findViewById(R.id.center_user_commit);
		mCenterUserPraise = (TextView) findViewById(R.id.center_user_praise);
		mFollowed = (TextView) findViewById(R.id.gz_hh);
		mFollow = (TextView) findViewById(R.id.gz_ta);
		mUserTag = (TextView) findViewById(R.id.user_tag);
		mHeadImg = (ImageView) findViewById(R.id.center_head_image);
		mCenterShare = (ImageButton) findViewById(R.id.ib_center_share);
		mCenterBack = (ImageButton) findViewById(R.id.ib_center_back);
		mCenterAttention = (CheckBox) findViewById(R.id.cb_center_attention);
		// The checkbox must already have a left compound drawable, because radioBtnIconRel sets
		// bounds on index 0.
		radioBtnIconRel(mCenterAttention);
		mMsg = (LinearLayout) findViewById(R.id.center_message);
		mRootMsgAttention = (LinearLayout) findViewById(R.id.center_root_msg_attention);
		mRootPraiseCommit = (LinearLayout) findViewById(R.id.center_root_praise_commit);
		mRootNoRegister = (LinearLayout) findViewById(R.id.center_root_noregister);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
		mCenterUserCommit = (TextView) findViewById(R.id.center_user_commit);
		mCenterUserPraise = (TextView) findViewById(R.id.center_user_praise);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener(this));
		// Listeners are set and the request is sent at the end of every call, including the one
		// after login.
		setListener();
		initData();

	}

	/**
	 * Resizes only the left compound drawable to two dimension resources. The other three
	 * drawables are passed back unchanged so setCompoundDrawables keeps them.
	 */
	private void radioBtnIconRel(CheckBox cb) {

		Drawable[] drawables = cb.getCompoundDrawables();
		Resources res = getResources();
		float drwidth = res.getDimension(2131296287);
		float drheight = res.getDimension(2131296288);

		Rect rect = new Rect(0, 0, (int) drheight, (int) drwidth);
		drawables[0].setBounds(rect);
		cb.setCompoundDrawables(drawables[0], drawables[1], drawables[2],
				drawables[3]);

	}

	private void setListener() {

		mCenterAttention.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The checkbox has already toggled when onClick runs, so isChecked is the new
				// state. For example, "粉丝 12" splits to "12" and becomes 13 on follow, sent as
				// "1", or 11 on unfollow, sent as "0".
				if (!TextUtils.isEmpty(userToken)) {
					String fansText = mFollowed.getText().toString().trim();/* 粉丝 */
					int num = Integer.valueOf(fansText.split("丝")[1].trim());/* 粉丝 */

					if (mCenterAttention.isChecked()) {
						mCenterAttention.setText("已关注");
						num = num + 1;
						mFollowed.setText("粉丝" + num);
						yijianClient.ConnectNetIsAttention(CenterDetailActivity.this, "1", userid);

					} else {
						mCenterAttention.setText("关注");
						num = num - 1;
						mFollowed.setText("粉丝" + num);
						yijianClient.ConnectNetIsAttention(CenterDetailActivity.this, "0", userid);

					}

				} else {
					// Reverts the toggle a guest just made, then opens login with request code
					// 1001.
					mCenterAttention.setChecked(false);
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.putExtra("userid", userid);
					Log.e("CENTER_USERID", userid + "");
					startActivityForResult(intent, 1001);
				}
			}
		});

		mCenterBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mCenterShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (centerDetailBean == null || centerDetailBean.result == null) {
					return;
				}
				String username = centerDetailBean.result.nickname;
				String company = centerDetailBean.result.company;
				String position = centerDetailBean.result.position;

				String user_share = centerDetailBean.result.user_share;
				String avatar = centerDetailBean.result.avatar;

				ShareUtils shareUtils = ShareUtils.getInstance();
				shareUtils.onekeyShare(CenterDetailActivity.this, username, company + " " + position,
						avatar, user_share);
			}
		});
		mMsg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (!TextUtils.isEmpty(userToken)) {
					if (centerDetailBean == null || centerDetailBean.result == null) {
						return;
					}
					// Private messages open only when msgswitch is "1"; otherwise a toast says the
					// user has turned them off.
					if ("1".equals(centerDetailBean.result.msgswitch)) {
						Intent intent = new Intent(getApplicationContext(),
								MsgDetailActivity.class);
						intent.putExtra("group_id",
								centerDetailBean.result.gid);
						intent.putExtra("uid", centerDetailBean.result.uid);
						intent.putExtra("nickname",
								centerDetailBean.result.nickname);
						startActivity(intent);

					} else {
						YiJianUtils.showMessage(getApplicationContext(), "该用户已经关闭私信");
					}

				} else { // 未登陆
					Intent intent = new Intent(getApplicationContext(),
							LoginActivity.class);
					intent.putExtra("userid", userid);
					startActivityForResult(intent, 1001);
				}
			}
		});

		/* 我关注了 */
		mFollow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both list handlers open FollowListActivity with the profile uid. They differ in
				// the count, the followkey ("myfollow" or "myfans") and the title they pass.
				Intent intent = new Intent(getApplicationContext(),
						FollowListActivity.class);
				if (centerDetailBean == null || centerDetailBean.result == null) {
					return;
				}
				intent.putExtra("uid", centerDetailBean.result.uid);
				intent.putExtra("follow", centerDetailBean.result.follows);
				intent.putExtra("followkey", "myfollow");
				intent.putExtra("title", "关注");
				startActivity(intent);

			}
		});

		/* 关注了我 */
		mFollowed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(),
						FollowListActivity.class);
				if (centerDetailBean == null || centerDetailBean.result == null) {
					return;
				}
				intent.putExtra("uid", centerDetailBean.result.uid);
				intent.putExtra("follow", centerDetailBean.result.fans);
				intent.putExtra("followkey", "myfans");
				intent.putExtra("title", "粉丝");
				startActivity(intent);

			}
		});

	}

	/**
	 * 初始化动画，这个就是页卡滑动时，下面的横线也滑动的效果，在这里需要计算一些数据
	 */
	public void initImageView() {
		// Centres the bottom line under the first of two equal tabs. For example, a 1080-wide
		// screen with bmpW 200 gives offset (540 - 200) / 2 = 170.
		img_bottom_line = (ImageView) findViewById(R.id.img_bottom_line);
		bmpW = img_bottom_line.getLayoutParams().width;// 获取图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;// 获取分辨率宽度
		offset = (screenW / 2 - bmpW) / 2;// 计算偏移量

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);/* 设置偏移量 */
		// 将动画图片的偏移矩阵应用到img_bottom_line
		img_bottom_line.setImageMatrix(matrix);
	}

	/**
	 * 初始化textView 并设置点击事件
	 * */
	public void initTextView() {
		text_one = (TextView) findViewById(R.id.text_one);
		text_two = (TextView) findViewById(R.id.text_two);
		// Each label, and each of the two extra views below, gets a MyOnClick carrying page index
		// 0 or 1.
		text_one.setOnClickListener(new MyOnClick(this, 0));
		text_two.setOnClickListener(new MyOnClick(this, 1));

		findViewById(2131165210).setOnClickListener(
				new MyOnClick(this, 0));
		findViewById(2131165213).setOnClickListener(
				new MyOnClick(this, 1));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, so both 1001 login flows refresh the page when login
		// returns 1002.
		if (resultCode == 1002) {
			initViews();
			initDatas();
		}
	}

	/**
	 * what == 1 carries a loaded bitmap in obj and the target view's tag in arg1.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				int index = msg.arg1;

				break;
			case 1:

				int position = msg.arg1;
				// findViewWithTag on the avatar itself matches it when its tag equals arg1. If no
				// ImageView matches, the message is dropped.
				View viewWithTag = mCenterUserAvatar
						.findViewWithTag(position);
				ImageView img = null;
				if (viewWithTag instanceof ImageView) {
					img = (ImageView) viewWithTag;
				} else {
					return;
				}
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null && img != null) {
					img.setImageBitmap(bitmap);
				}
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers, so queued requests are not processed after the activity
		// is gone.
		mQueue.stop();
		super.onDestroy();
	}
}
