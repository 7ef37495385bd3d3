/*
 * Builds the logged-in user's profile screen inside the shared base pager frame. initData inflates
 * the layout and wires views and listeners through initAllView. If a user id is stored, it shows a
 * loading dialog, builds the three-tab pager with its sliding underline, renders any cached
 * profile JSON, and then requests a fresh profile with Volley; with no user id it opens the login
 * screen. processData is the single sink for both cached and network data: it fills the header,
 * follow counts and avatar, or clears them and sends the user to login when the response code is
 * not "200". Two popup windows offer camera or gallery pickers, one for the avatar and one for the
 * header background.
 */
package com.prinero.tv.base.imple;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.base.BasePager;
import com.prinero.tv.base.imple.detail.center.FollowListActivity;
import com.prinero.tv.base.imple.detail.center.CenterSettingActiviity;
import com.prinero.tv.base.imple.detail.center.TabFragment;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.PhotoUtils;
import com.prinero.tv.utils.ShareUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.StickyNavLayout;

import java.util.List;

/**
 * mMainActivity and mFrameBasePager come from BasePager; all view fields stay null until initData
 * has run initAllView.
 */
public class CenterPager extends BasePager {
	private FragmentStatePagerAdapter mAdapter;
	private StickyNavLayout mStickyNavLayout;
	private FrameLayout mCenterHead;
	private ImageButton mCenterSetting;
	private ImageButton mCenterShare;
	ImageView mCenterUserAvatar;
	private TextView mCenterUserName;
	private TextView mCenterUserCompany;
	private TextView mCenterUserComment;
	private TextView mCenterUserPraise;
	private TextView mCenterUserCommit;
	private TextView mFollow;
	private TextView mFollowed;
	private View mCenterView;
	private String userId;
	private RequestQueue mQueue;
	// Sets the avatar bitmap once it has been loaded by BitmapCacheUtils
	private Handler handler = new Handler() {
		// For what 1, arg1 is looked up as a view tag under the avatar. findViewWithTag also
		// checks the view itself, so arg1 0 matches the avatar once processData has set its tag to
		// the boxed Integer 0.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				int tag = msg.arg1;
				ImageView imageView = (ImageView) mCenterUserAvatar
						.findViewWithTag(tag);
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null&&imageView!=null) {
						imageView.setImageBitmap(bitmap);
					}
				break;
			case 2:
				int tags = msg.arg1;
				break;
			default:
				break;
			}
		};
	};
	ViewPager mCenterPager;
	/**
	 * Each number is passed to TabFragment.newInstance for the matching page, and the fragment
	 * array is sized to match, so adding a tab means adding a number here.
	 */
	int[] mTitles = { 1, 2, 3 };
	TabFragment[] mFragments = new TabFragment[mTitles.length];
	private TextView mUserTag;
	private View mPwView;
	private Button mTakaPhoto;
	private Button mPickPhoto;
	YijianClient yijianClient;
	private RelativeLayout mPwRoot;
	private TextView text_one;
	private TextView text_two;
	private TextView text_three;
	private int screenWidth;
	private BitmapCacheUtils bitmapCacheUtils;
	private RelativeLayout mPwRootIcon;
	private View mPwViewIcon;
	private Button mTakaPhotoIcon;
	private Button mPickPhotoIcon;
	private Button mCancelPhotoIcon;
	private Button mCancelPhoto;
	private ImageView mHeadImg;
	private Gson gson;
	PopupWindow pw, pwIcon;
	YiJianApplication yJA;
	AlertDialog mDialog;
	private View mCenterComment;
	private View mCenterCommit;
	private View mCenterPraise;
	ImageView img_bottom_line;
	/**
	 * currIndex, bmpW and offset are shared by initImageView and MyOnPageChangeListener to
	 * position and slide the tab underline.
	 */
	int currIndex = 0;
	int bmpW;
	int offset = 0;
	private String url;
	CenterDetailBean centerDetailBean;
	List<View> views;

	/**
	 * Builds the profile URL from the device UDID, app version, stored token and userId. A success
	 * response goes to processData with no JSON, and a failure clears the header through setNoData
	 * and closes the loading dialog.
	 */
	private void getDataFromNet() {
		url = "https://api.tvreview.example/user/info?" + "appid=10001"
				+ "&udid="+YiJianUtils.getUDID(mMainActivity)+"&version="+YiJianUtils.getVersion(mMainActivity)+"&token="+SpUtils.getInstance(mMainActivity).getString("token", "")+"&uid="+userId+"&type=1";
		try {
			// The cache key passed here is the same key initData reads from SpUtils to render a
			// profile before the network replies.
			GsonRequest<CenterDetailBean> mGsonRequest = new GsonRequest<CenterDetailBean>(
					"centerdetailcache", mMainActivity, URLToUTF8.toUtf8String(url),
					CenterDetailBean.class,
					new Listener<CenterDetailBean>() {

						@Override
						public void onResponse(CenterDetailBean response) {
							processData(response,null);
						}
					}, new ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							Log.e("TAG", error.getMessage(), error);
							setNoData();
							if (mDialog != null && mDialog.isShowing()) {
								mDialog.dismiss();
							}
						}
					});
			mQueue.add(mGsonRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}
	}

		/**
		 * Page i always shows mFragments[i]: getItem returns the prebuilt fragment rather than
		 * creating one. Every tab receives userId and the praise counter view.
		 */
		private void initDatas() {

			try {
				for (int i = 0; i < mTitles.length; i++) {
					mFragments[i] = TabFragment.newInstance(mTitles[i], userId,
							mCenterUserPraise);
				}
				mAdapter = new FragmentStatePagerAdapter(
						mMainActivity.getSupportFragmentManager()) {
					@Override
					public int getCount() {
						return mTitles.length;
					}

					@Override
					public Fragment getItem(int position) {
						return mFragments[position];
					}

				};
				mCenterPager.setAdapter(mAdapter);
				// The listener's one and two fields are computed from offset and bmpW when it is
				// constructed, so initImageView must already have run, as showViewPager ensures.
				mCenterPager.setOnPageChangeListener(new MyOnPageChangeListener());
				mCenterPager.setCurrentItem(0);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	/**
	 * Must run after initAllView, because every view it touches, including the buttons inside both
	 * popups, is looked up there.
	 */
	private void setListener() {

		// Tapping the avatar closes the header popup if it is open and then shows the avatar
		// popup; the header click below does the reverse, so at most one of the two is left
		// showing.
		mCenterUserAvatar.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				yijianClient.ConnectNetgetToken();
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
				showPwViewIocn();
			}
		});
		// A tap on either popup's root layout dismisses that popup, so touching the dimmed area
		// closes it.
		mPwRootIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pwIcon != null && pwIcon.isShowing()) {
					pwIcon.dismiss();
				}
			}
		});
		mPwRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		mCenterHead.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				yijianClient.ConnectNetgetToken();
				if (pwIcon != null && pwIcon.isShowing()) {
					pwIcon.dismiss();
				}
				showPwView();
			}
		});
		mTakaPhotoIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The avatar popup uses request codes 400 and 500 and the header popup uses 100
				// and 200, so a returned image can be told apart by popup and by camera versus
				// gallery.
				PhotoUtils.getImageFromCamer(mMainActivity, 400, yJA);
				if (pwIcon != null && pwIcon.isShowing()) {
					pwIcon.dismiss();
				}
			}

		});
		mPickPhotoIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoUtils.getImageFromPhoto(mMainActivity, 500);
				if (pwIcon != null && pwIcon.isShowing()) {
					pwIcon.dismiss();
				}
			}
		});
		mCancelPhotoIcon.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pwIcon != null && pwIcon.isShowing()) {
					pwIcon.dismiss();
				}
			}
		});
		mTakaPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoUtils.getImageFromCamer(mMainActivity, 100, yJA);
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}

		});
		mPickPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				PhotoUtils.getImageFromPhoto(mMainActivity, 200);
				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		mCancelPhoto.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (pw != null && pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// centerDetailBean stays null until processData has handled some data, so before that a
		// tap does nothing.
		mFollow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {				
					if (centerDetailBean != null) {
						Intent intent = new Intent(mMainActivity,
								FollowListActivity.class);
						intent.putExtra("uid", centerDetailBean.result.uid);
						intent.putExtra("follow", centerDetailBean.result.follows);
						intent.putExtra("followkey", "myfollow");
						intent.putExtra("title", "关注");
						mMainActivity.startActivity(intent);
					}
			}
		});

		// Same as the follow list, but it passes the fans count with the "myfans" key; here the
		// intent is built before the null check.
		mFollowed.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(mMainActivity,
						FollowListActivity.class);
				if (centerDetailBean != null) {
					intent.putExtra("uid", centerDetailBean.result.uid);
					intent.putExtra("follow", centerDetailBean.result.fans);
					intent.putExtra("followkey", "myfans");
					intent.putExtra("title", "粉丝");
					mMainActivity.startActivity(intent);
				}
			}
		});
		mCenterSetting.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mMainActivity,
						CenterSettingActiviity.class);
				mMainActivity.startActivity(intent);
			}
		});
		// The local url shadows the field and carries the avatar address, while user_share is
		// passed as the image URL.
		mCenterShare.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (centerDetailBean != null) {
					String title=centerDetailBean.result.nickname;
					String content=centerDetailBean.result.company;
					String context=centerDetailBean.result.position;
					String imageUrl=centerDetailBean.result.user_share;
					String url=centerDetailBean.result.avatar;
					new ShareUtils(mMainActivity).onekeyShare(title, content, context, imageUrl, url,true);

				}
			}
		});

	}

	/**
	 * Resets the header to its empty state; the follow and fans labels keep their captions with no
	 * count, and every counter reads "0".
	 */
	final void setNoData() {
		mCenterUserName.setText("");
		mCenterUserCompany.setText("");
		mFollowed.setText("粉丝");
		mFollow.setText("关注");
		mCenterUserComment.setText("0");
		mCenterUserCommit.setText("0");
		mCenterUserPraise.setText("0");

	}

	/**
	 * One PopupWindow is created lazily and reused. It is sized from the stored screen width and
	 * height, using 0 if a key is missing, and dismissed before showAtLocation so it is never
	 * shown twice.
	 */
	final void showPwView() {
		if (pw == null) {
			pw = new PopupWindow(mPwView);
		}
		pw.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pw.setWidth(SpUtils.getInstance(mMainActivity).getInt("screenwidth", 0));
		pw.setHeight(SpUtils.getInstance(mMainActivity).getInt("screenhight", 0));
		if (pw.isShowing()) {
			pw.dismiss();
		}

		pw.showAtLocation(mCenterView, Gravity.CENTER, 0, 0);
		pw.setFocusable(true);
		pw.setOutsideTouchable(true);
		pw.update();
		// The arguments keep the X scale at 0 while Y grows from 0 to 1 over 500 ms, around the
		// default top-left pivot.
		ScaleAnimation mSa = new ScaleAnimation(0.0f, 0.0f, 0.0f, 1.0f);
		mSa.setDuration(500);
		mPwView.startAnimation(mSa);
	}
	/**
	 * Same lifecycle as showPwView, but for the avatar popup's view and pwIcon.
	 */
	final void showPwViewIocn() {
		if (pwIcon == null) {
			pwIcon = new PopupWindow(mPwViewIcon);
		}
		pwIcon.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		pwIcon.setWidth(SpUtils.getInstance(mMainActivity).getInt("screenwidth", 0));
		pwIcon.setHeight(SpUtils.getInstance(mMainActivity).getInt("screenhight", 0));
		if (pwIcon.isShowing()) {
			pwIcon.dismiss();
		}

		pwIcon.showAtLocation(mCenterView, Gravity.CENTER, 0, 0);
		pwIcon.setFocusable(true);
		pwIcon.setOutsideTouchable(true);
		pwIcon.update();
		ScaleAnimation hSa = new ScaleAnimation(0.0f, 0.0f, 0.0f, 1.0f);
		hSa.setDuration(500);
		mPwViewIcon.startAnimation(hSa);
	}

	public CenterPager(Activity mMainActivity) {
		super(mMainActivity);

	}

	/**
	 * Needs mCenterView, screenWidth and yJA from initData. The header is sized to 4:3 of the
	 * screen width, so a width of 1080 gives a height of 810.
	 */
	protected void initAllView() {
		mStickyNavLayout = (StickyNavLayout) mCenterView
				.findViewById(R.id.sticky_nav_layout);
		mCenterHead = (FrameLayout) mCenterView.findViewById(R.id.fl_center_head);
		mCenterPager = (ViewPager) mCenterView
				.findViewById(R.id.vp);
		mCenterHead.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				(int) (screenWidth * 0.75)));
		mHeadImg = (ImageView) mCenterView
				.findViewById(R.id.iv_center_head_bg);
		// Hands the header image and avatar views to the application object so other code can
		// reach them.
		yJA.setCenterHeadImg(mHeadImg);
		mCenterSetting = (ImageButton) mCenterView
				.findViewById(R.id.ib_center_setting);
		mCenterShare = (ImageButton) mCenterView
				.findViewById(R.id.ib_center_share);
		mCenterUserAvatar = (ImageView) mCenterView
				.findViewById(R.id.center_user_item_iv_Avatar);
		yJA.setCenterUserAvatar(mCenterUserAvatar);
		mCenterUserCompany = (TextView) mCenterView
				.findViewById(R.id.center_user_item_tv_company);
		mCenterUserName = (TextView) mCenterView
				.findViewById(R.id.center_user_item_tv_Username);
		mCenterUserComment = (TextView) mCenterView
				.findViewById(R.id.tv_center_headview_comment);
		mCenterUserCommit = (TextView) mCenterView
				.findViewById(R.id.tv_center_headview_commit);
		mCenterUserPraise = (TextView) mCenterView
				.findViewById(R.id.tv_center_headview_praise);
		mFollowed = (TextView) mCenterView
				.findViewById(R.id.center_userinfo_item_tv_followed);
		mFollow = (TextView) mCenterView
				.findViewById(R.id.center_userinfo_item_tv_follow);
		mUserTag = (TextView) mCenterView
				.findViewById(R.id.center_user_item_tv_tag);
		mPwView = View.inflate(mMainActivity, R.layout.item_pw, null);
		mTakaPhoto = (Button) mPwView
				.findViewById(R.id.pw_button_taka_photo);
		mPickPhoto = (Button) mPwView
				.findViewById(R.id.pw_button_pick_photo);
		mCancelPhoto = (Button) mPwView
				.findViewById(R.id.pw_button_cancel_photo);
		mPwRoot = (RelativeLayout) mPwView
				.findViewById(R.id.pw_rl_root);
		// Both popup layouts use the same button ids; each lookup is scoped to its own inflated
		// view, so the two button sets stay separate.
		mPwViewIcon = View.inflate(mMainActivity, R.layout.item_pw_icon, null);
		mTakaPhotoIcon = (Button)mPwViewIcon
				.findViewById(R.id.pw_button_taka_photo);
		mPickPhotoIcon = (Button) mPwViewIcon
				.findViewById(R.id.pw_button_pick_photo);
		mCancelPhotoIcon = (Button) mPwViewIcon
				.findViewById(R.id.pw_button_cancel_photo);
		mPwRootIcon = (RelativeLayout) mPwViewIcon
				.findViewById(R.id.pw_rl_root);
		setListener();

	}

	/**
	 * Order matters here: yJA and screenWidth must exist before initAllView, gson before
	 * processData, and mQueue before getDataFromNet.
	 */
	public void initData() {
		super.initData();
		yJA = ((YiJianApplication) mMainActivity.getApplication());
		yijianClient = new YijianClient(mMainActivity);
		screenWidth = SpUtils.getInstance(mMainActivity).getInt("screenwidth", 0);
		gson = new Gson();
		mDialog = new AlertDialog.Builder(mMainActivity).create();
		mQueue = Volley.newRequestQueue(mMainActivity);
		mCenterView = View.inflate(mMainActivity, R.layout.item_center, null);
		userId = SpUtils.getInstance(mMainActivity).getString("userid", "");
		initAllView();
		// Replaces whatever the base frame held with this profile layout.
		mFrameBasePager.removeAllViews();
		mFrameBasePager.addView(mCenterView);
		String cacheData = SpUtils.getInstance(mMainActivity).getString(
				"centerdetailcache", "");
		if (!"".equals(userId)) {
			LoadingUtils.showRoundProcessDialog(
					R.layout.layout_loading_process_dialog_anim,
					mDialog);
			showViewPager();
			// The cached copy is rendered first so the screen fills at once, and the network
			// response later overwrites it through the same processData path.
			if (cacheData != null) {
				processData(null, cacheData);
			}
			getDataFromNet();
		} else {
			// The "center" extra tells LoginActivity the request came from this screen.
			Intent intent = new Intent(mMainActivity, LoginActivity.class);
			intent.putExtra("center", "center");
			mMainActivity.startActivity(intent);
		}

	}

	/**
	 * Centers the underline under the first of three equal tabs. With screenW 1080 and bmpW 120,
	 * offset is (360 - 120) / 2 = 120.
	 */
	public void initImageView() {
		img_bottom_line = (ImageView) mCenterView
				 .findViewById(R.id.iv_bottom_line);
		bmpW = img_bottom_line.getLayoutParams().width;
		DisplayMetrics dm = new DisplayMetrics();
		mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		offset = (screenW / 3 - bmpW) / 2;
		Matrix mMatrix = new Matrix();
		mMatrix.postTranslate(offset, 0);
		img_bottom_line.setImageMatrix(mMatrix);
	}

	/**
	 * Tapping a header block switches pages: commit is page 0, praise is page 1 and comment is
	 * page 2, matching the order of mTitles.
	 */
	public void initTextView() {
		text_one = (TextView) mCenterView
				.findViewById(R.id.tv_center_headview_commit_text);
		text_two = (TextView) mCenterView
				.findViewById(R.id.tv_center_headview_praise_text);
		text_three = (TextView) mCenterView
				.findViewById(R.id.tv_center_headview_comment_text);
		mCenterView.findViewById(R.id.ll_commit).setOnClickListener(
				new MyOnClick(0));
		mCenterView.findViewById(R.id.ll_praise).setOnClickListener(
				new MyOnClick(1));
		mCenterView.findViewById(R.id.ll_comment).setOnClickListener(
				new MyOnClick(2));
	}

	public void initViewPager() {

	}
	/**
	 * The page index is fixed at construction, so each header block always selects the same page.
	 */
	class MyOnClick implements View.OnClickListener {
		int index = 0;

		public MyOnClick(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			mCenterPager.setCurrentItem(index);
		}
	};

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// Distance the bottom line moves per tab
		int one = offset * 2 + bmpW;
		/**
		 * With offset 120 and bmpW 120, one is 360, exactly a third of a 1080-pixel screen, so
		 * each step lands under the next tab.
		 */
		int two = offset * 2;

		@Override
		public void onPageSelected(int position) {
			// The start is computed from the old currIndex before it is overwritten. Going from
			// page 0 to page 2 with one at 360 slides the line from 0 to 720; setFillAfter keeps
			// it there because the matrix offset itself never changes.
			Animation mAnimation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
			currIndex = position;
			mAnimation.setFillAfter(true);
			mAnimation.setDuration(300);
			img_bottom_line.startAnimation(mAnimation);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

	}

	/**
	 * A plain view-based adapter: instantiateItem returns the view itself, which is why
	 * isViewFromObject can compare by identity.
	 */
	class MyViewPageAdapter extends PagerAdapter {

		private List<View> listViews;

		MyViewPageAdapter(List listViews) {
			this.listViews = listViews;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(listViews.get(position));
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	@Override
	public View initView() {
		return super.initView();
	}

	/**
	 * A non-null json replaces the passed result, so cached data and network data share one path.
	 * If parsing leaves result null, nothing on screen changes and the dialog is not dismissed
	 * here.
	 */
	protected void processData(CenterDetailBean result,String json) {
		if (json!=null) {
			 result=gson.fromJson(json, CenterDetailBean.class);			
		}
		if (result != null) {
		Log.e("CENTER_GSON_PARSE", result.toString());
		// The bean is stored before the code is checked, so the follow, fans and share buttons act
		// on whatever response arrived last.
		centerDetailBean=result;
		if ("200".equals(result.code)) {
			if (result.result != null) {
				try {
					if (result.result.background!=null&&mHeadImg!=null) {
						ImagerLoaderUtils.getInstance().loaderIamge(
								result.result.background,
								mMainActivity, mHeadImg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Integer mytotal=Integer.valueOf(result.result.mytotal);
					Integer praisetotal=Integer.valueOf(result.result.praisetotal);
					Integer appraisetotal=Integer.valueOf(result.result.appraisetotal);
					// Scrolling is locked only when all three totals are below 3. For example, 2,
					// 0 and 1 lock it, while 2, 5 and 0 unlock it; a non-numeric total leaves the
					// previous setting in place.
					if (mytotal<3&&praisetotal<3&&appraisetotal<3 ) {
						mStickyNavLayout.setNoScroll(true);
					}else {
						mStickyNavLayout.setNoScroll(false);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace()
							;
				}
				mCenterUserComment
						.setText(result.result.appraisetotal);
				mCenterUserCommit.setText(result.result.mytotal);
				mCenterUserPraise.setText(result.result.praisetotal);
				mCenterUserName.setText(result.result.nickname);
				// If either part is blank, a plain space joins them, so "" and "Editor" give "
				// Editor"; otherwise " . " joins them, as in "Acme . Editor".
				if ("".equals(result.result.company.trim())
						|| "".equals(result.result.position.trim())) {
					mCenterUserCompany.setText(result.result.company
							+ " " + result.result.position);
				} else {
					mCenterUserCompany.setText(result.result.company
							+ " . " + result.result.position);
				}
				if ("1".equals(result.result.isappraiser)) {
					mUserTag.setVisibility(View.VISIBLE);
				} else {
					mUserTag.setVisibility(View.GONE);
				}
				mFollowed.setText("粉丝 "+result.result.fans);
				mFollow.setText("关注 "+result.result.follows);
				// The cache utility is created once, bound to this pager's handler, and then
				// reused for later responses.
				if (bitmapCacheUtils==null) {
					bitmapCacheUtils=new BitmapCacheUtils(handler);
				}
				Bitmap bitmap = bitmapCacheUtils
						.getBitmapFromUrl(result.result.avatar,
								0);


					// An immediate bitmap is set here; otherwise the handler sets it when a
					// message carrying arg1 0 arrives, which matches the tag set just below.
					if (bitmap != null) {
						mCenterUserAvatar.setImageBitmap(bitmap);
					}
				
				
				mCenterUserAvatar.setTag(0);
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} else {
			// Any code other than "200" clears the header, shows the login-expired message, calls
			// CacheUtils.deletCacheData and opens the login screen.
			setNoData();
			YiJianUtils.showMessage(mMainActivity, "登录已过期，请重新登录");
			 CacheUtils.getInstace().deletCacheData(mMainActivity);
			mMainActivity.startActivity(new Intent(mMainActivity,LoginActivity.class));
			
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		}
	}

	
	
	/**
	 * initImageView must run before initDatas, because initDatas constructs the page listener that
	 * captures offset and bmpW.
	 */
	public void showViewPager() {
		initImageView();
		initTextView();


		initDatas();
	}

}
