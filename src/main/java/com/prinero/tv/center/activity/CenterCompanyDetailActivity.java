/*
 * Shows a company detail page. onCreate builds a pull-to-zoom scroll view from a header, a zoom
 * background and a content view, starts the DLNA service, and requests the company record over
 * HTTP with mHandler as the reply target. A message with what 116 carrying a String is cached in
 * SpUtils and parsed; on code 200 the header texts, logo, cover and video URL are bound and the
 * company fragment is shown. Tapping the play icon loads vurl into the SuperVideoPlayer, whose
 * callbacks switch visibility and orientation, while onConfigurationChanged resizes the player to
 * full screen or a 200dp portrait strip.
 */
package com.prinero.tv.center.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.lib.pulltozoomview.PullToZoomScrollViewEx;
import com.prinero.lib.videoplayer.dlna.engine.DLNAContainer;
import com.prinero.lib.videoplayer.dlna.service.DLNAService;
import com.prinero.lib.videoplayer.model.Video;
import com.prinero.lib.videoplayer.model.VideoUrl;
import com.prinero.lib.videoplayer.util.DensityUtil;
import com.prinero.lib.videoplayer.view.MediaController;
import com.prinero.lib.videoplayer.view.SuperVideoPlayer;
import com.prinero.tv.R;
import com.prinero.tv.center.fragment.CenterDetailCompanyFragment;
import com.prinero.tv.center.utils.ScaleAnimationHelper;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.CompanyDetailBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomShareDialog;

import java.util.ArrayList;
import java.util.Map;

/**
 * 企业详情
 * 
 */
@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class CenterCompanyDetailActivity extends BaseActivity implements View.OnClickListener{

	/*------------------------------------------ FRAGMENT ------------------------------------------------- */
	private static final String FRAGMENT_TAG_COMPANY = "fragment_tag_COMPANY";

	// Tags that hideFragments checks before onSelect shows a fragment; a new fragment must be
	// listed here to be hidden.
	private static final String[] fragmentTags = { FRAGMENT_TAG_COMPANY };
	 
	private HeaderLayout mHeaderLayout;
	private PullToZoomScrollViewEx scrollView;
	private View mHeadView;
	private View mZoomView;
	private View mContentView;


	private CenterDetailCompanyFragment companyFragment;

	private ImageView mCenterBackGround;

	/**视频播放器**/
	private ImageView mCenterDetailPlayIV;
	private SuperVideoPlayer mSuperVideoPlayer;
	private LinearLayout mPlayerRoot;

	/**Company页面**/
	private ImageView mCenterDetailCompanyLogoIV;
	private TextView mCenterDetailNameTV;
	private TextView mCenterDetailSummaryTV;
	private TextView mCenterDetailCompanyTagTV;
	// Last parsed company. It stays null until a successful reply, and the share button checks for
	// that before building a dialog.
	private CompanyDetailBean.Company company;

	/**vurl地址**/
	private String vurl;
	/**handler**/
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			// The Handler is created with no Looper argument while the activity is constructed on
			// the main thread, so these cases may touch views directly.
			switch (msg.what) {
			case 116:
				// Only String payloads are cached and parsed; any other object is dropped without
				// notice.
				if(msg.obj instanceof String){
					// 缓存Company详情
					SpUtils.getInstance().save("center_detail_company_cache", (String) msg.obj);
					parseCompanyData((String) msg.obj);
				}

				break;
			case 117:
				// A failure only shows a toast, and the header stays empty.
				ToastUtils.showToast(R.string.request_fialed);
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// cid is not checked and goes into the request map as is, even when the extra is absent.
		String cid = getIntent().getStringExtra("cid");
		// initView must run before the request so that the header views exist when the reply is
		// parsed; setlisenter also needs mHeaderLayout from it.
		initView();
		setlisenter();
		//请求网络数据
		initCompanyData(cid);
	}

	private void initCompanyData(String cid) {
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, getCompanyUrl(cid),mHandler);
	}

	/**
	 * 拼接企业详情的请求地址
	 * @param cid
	 */
	public String getCompanyUrl(String cid) {
		// The map from getuMap gets cid and the saved token, with a hashed fallback when none is
		// saved, before getURL builds the address from it.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("cid", cid);
		uMap.put("token", SpUtils.getInstance().getString("token", YiJianUtils.md5("yijian.tv")));
		String url = URLUtils.getInstance().getURL(1107, "info", uMap);
		return url;
	}

	/**
	 * 根据返回的数据解析出CompanyDetailBean
	 * @param result
	 */
	protected void parseCompanyData(String result) { 
		try {
			CompanyDetailBean companyDetailBean = GonsUtils.getInstance().GsonParse(new CompanyDetailBean(), result);
			// A null bean or any code other than the string 200 leaves the page unchanged.
			// Exceptions such as a parse error or a null cover are only printed.
			if (companyDetailBean != null && "200".equals(companyDetailBean.code)) {
				company = companyDetailBean.result;
				vurl=company.video;
				initCenterHeadData(company);
				// onSelect binds the header a second time and adds or shows the company fragment.
				onSelect(R.id.personal_detail_company_logo_iv);	
				// The cover URL is kept as the view's tag so the same image is not requested
				// twice. initCenterHeadData has already set it, so this load is skipped unless
				// that binding failed.
				if(!company.cover.equals(mCenterBackGround.getTag())){
					mCenterBackGround.setTag(company.cover);
					ImagerLoaderUtils.getInstance().loaderIamge(companyDetailBean.result.cover,mCenterBackGround);
				}		
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setlisenter() {
		mHeaderLayout.showTitle("");
		mHeaderLayout.showRightImageButton(R.drawable.project_detail_share,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before the company has loaded, the share button does nothing.
						if (company != null) {
							String title = company.name+ "-企业名片";
							String content = company.intro;
							String imgUrl =company.logo;//公司logo
							String url = company.company_share;
							String sharetype="3";
							CustomShareDialog cdialog = new CustomShareDialog(mContext, title, 
									content, imgUrl, url,sharetype);
							cdialog.show();
						} 
					}
				});
	}

	private void initView() {
		setContentView(R.layout.center_detail_activity);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);

		// Must come before initCenterHeadView and initCenterZoomView, which look up child views
		// inside the inflated mHeadView and mZoomView.
		loadViewForCode();
		scrollView= (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float headHeight=getResources().getDimension(R.dimen.center_detail_head_hight);//scrollView头部布局的高度
		int mScreenWidth = metrics.widthPixels;
		// The header spans the full screen width at the fixed dimension height; for example, a
		// 1080px wide screen gets a header 1080 by headHeight pixels.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int)headHeight);
		scrollView.setHeaderLayoutParams(headerParams);
		scrollView.setParallax(false);
		mPlayerRoot=(LinearLayout) findViewById(R.id.play_root);
		//初始化头部数据
		initCenterHeadView(mHeadView);
		//初始化背景
		initCenterZoomView(mZoomView);

	}

	private void initCenterZoomView(View mZoomView) {
		mCenterBackGround=(ImageView) mZoomView.findViewById(R.id.iv_zoom);
	}

	private void initCenterHeadView(View mHeadView) {
		mCenterDetailCompanyLogoIV=(ImageView) mHeadView.findViewById(R.id.personal_detail_company_logo_iv);
		mCenterDetailNameTV=(TextView) mHeadView.findViewById(R.id.personal_detail_company_name_tv);
		mCenterDetailSummaryTV=(TextView) mHeadView.findViewById(R.id.personal_detail_company_summary);
		mCenterDetailCompanyTagTV=(TextView) mHeadView.findViewById(R.id.personal_detail_company_tag_tv);
		/**播放器**/
		mCenterDetailPlayIV =(ImageView) mHeadView.findViewById(R.id.personal_detail_play_iv);
		mCenterDetailPlayIV.setOnClickListener(this);
		// The player is looked up in the activity layout, not in mHeadView like the views above.
		mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
		mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);	
		//初始化播放图标的scale效果;
		ScaleAnimationHelper.getInstance().ScaleHideAnimation(mCenterDetailPlayIV);

		// Started once per page here and stopped in onDestroy.
		startDLNAService();
	}
	/**
	 * 播放视频控制
	 */
	private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
		@Override
		public void onCloseVideo() {
			// Closing brings back the play icon, hides the player and its container, then forces
			// portrait if the page was in landscape.
			mSuperVideoPlayer.close();
			mCenterDetailPlayIV.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
			mPlayerRoot.setVisibility(View.GONE);
			ScaleAnimationHelper.getInstance().ScaleOutAnimation(mCenterDetailPlayIV);
			resetPageToPortrait();
		}

		@Override
		public void onSwitchPageType() {
			// Switches between landscape with EXPAND and portrait with SHRINK. The player is
			// resized in onConfigurationChanged when that callback fires.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
			}
		}

		@Override
		public void onPlayFinish() {
			// Unlike onCloseVideo, finishing playback does not change the orientation and does not
			// make the play icon visible.
			mSuperVideoPlayer.setVisibility(View.GONE);
			mPlayerRoot.setVisibility(View.GONE);
			ScaleAnimationHelper.getInstance().ScaleOutAnimation(mCenterDetailPlayIV);
		}
	};
	/**
	 * 数据绑定
	 * @param result
	 */
	private void initCenterHeadData(CompanyDetailBean.Company result) {
		try {
			mCenterDetailCompanyTagTV.setVisibility(View.VISIBLE);
			mCenterDetailCompanyTagTV.setText(result.ctypestr);//标签
			mCenterDetailNameTV.setText(result.name+"");
			mCenterDetailSummaryTV.setText("");
			// An empty, null or literal "null" video URL takes the ScaleInAnimation branch, any
			// other takes ScaleOutAnimation. onClick tests vurl the same way before loading.
			if(TextUtils.isEmpty(result.video) || result.video==null || "null".equals(result.video)){//视频地址为空，需要做处理；
				ScaleAnimationHelper.getInstance().ScaleInAnimation(mCenterDetailPlayIV);
			}else{
				ScaleAnimationHelper.getInstance().ScaleOutAnimation(mCenterDetailPlayIV);
			} 
			try {
				// The logo URL is stored as the tag, so the repeated binding from parseCompanyData
				// and onSelect loads it only once. A null logo throws here and is caught, and the
				// old image stays.
				if(!result.logo.equals(mCenterDetailCompanyLogoIV.getTag())){
					mCenterDetailCompanyLogoIV.setTag(result.logo);
					ImagerLoaderUtils.getInstance().loaderIamge(
							result.logo, mCenterDetailCompanyLogoIV, true); 
				}
			} catch (Exception e) {
				e.printStackTrace();
			} 
			try {
				// Same tag check as the logo, in its own try so a bad cover cannot stop vurl from
				// being set below.
				if(!result.cover.equals(mCenterBackGround.getTag())){
					mCenterBackGround.setTag(result.cover);
					ImagerLoaderUtils.getInstance().loaderIamge(
							result.cover, mCenterBackGround);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}  
			//设置vurl
			vurl=result.video;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("InflateParams")
	private void loadViewForCode() {
		// A local lookup of the same scroll view; initView looks it up again into the field
		// afterwards.
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		//设置头部信息
		mHeadView = LayoutInflater.from(this).inflate(R.layout.center_detail_company_head_view, null, false);
		//设置保存背景Zoom
		mZoomView = LayoutInflater.from(this).inflate(R.layout.center_detail_head_zoom_view,  null, false);
		//内容放在这里
		mContentView = LayoutInflater.from(this).inflate(R.layout.center_detail_user_content_view, null, false);
		//头部背景View
		scrollView.setHeaderView(mHeadView);
		//设置Zoom
		scrollView.setZoomView(mZoomView);
		//添加到ScrollView中
		scrollView.setScrollContentView(mContentView);
	}

	// Each call first hides any visible tagged fragment. For the logo id it rebinds the header,
	// adds the fragment on first use or shows the existing one, and commits. A null company throws
	// inside initCenterHeadData and is caught there. Any other id commits only the hides.
	public void onSelect(int viewId) {
		FragmentManager fm = getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		hideFragments(fm, ft);
		switch (viewId) {
		case R.id.personal_detail_company_logo_iv: {
			initCenterHeadData(company);
			if (companyFragment == null) {
				companyFragment = new CenterDetailCompanyFragment();
				ft.add(R.id.center_detail_fragment_container, companyFragment,
						FRAGMENT_TAG_COMPANY);
			}
			ft.show(companyFragment);
		}
		break;
		default:
			break;
		}
		ft.commit();
	}
	private void hideFragments(FragmentManager fm, FragmentTransaction ft) {
		for (int index = 0; index < fragmentTags.length; index++) {
			Fragment fragment = fm.findFragmentByTag(fragmentTags[index]);
			// A tag that is not added returns null and is skipped; only visible fragments are
			// hidden.
			if (fragment != null && fragment.isVisible()) {
				ft.hide(fragment);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Playback is paused whenever the activity leaves the foreground.
		mSuperVideoPlayer.pausePlay(true);
	}

	@Override
	public void onClick(View v) {
		// The play icon is the only view that registers this listener here. The player is shown
		// even when vurl is unusable, but a video is only loaded for a usable URL.
		mPlayerRoot.setVisibility(View.VISIBLE);
		mSuperVideoPlayer.setVisibility(View.VISIBLE);
		mSuperVideoPlayer.setAutoHideController(true);
		//初始化播放图标的scale效果;
		ScaleAnimationHelper.getInstance().ScaleInAnimation(mCenterDetailPlayIV);
		if(!TextUtils.isEmpty(vurl) && vurl!=null && !"null".equals(vurl)){//视频地址不为空时才播放
			Video video = new Video();
			VideoUrl videoUrl = new VideoUrl();
			// A one-entry list wrapping vurl is built, with fixed strings for the format label and
			// the video name.
			videoUrl.setFormatName("720P");
			videoUrl.setFormatUrl(vurl);
			ArrayList<VideoUrl> videoUrls = new ArrayList<>();

			videoUrls.add(videoUrl);  
			
			
			video.setVideoName("测试");
			video.setVideoUrl(videoUrls);

			ArrayList<Video> videoList = new ArrayList<>();
			videoList.add(video); 


			mSuperVideoPlayer.loadMultipleVideo(videoList, 0, 0, 0);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopDLNAService();
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mSuperVideoPlayer != null) {
			// In landscape the window goes full screen and the screen sizes are swapped:
			// getWidthInPx feeds the player height. For example, readings of 1080 wide and 1920
			// high give a player 1920 wide and 1080 high.
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().getDecorView().invalidate();
				float height = DensityUtil.getWidthInPx(this);
				float width = DensityUtil.getHeightInPx(this);
				mSuperVideoPlayer.getLayoutParams().height = (int) width;
				mSuperVideoPlayer.getLayoutParams().width = (int) height;
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// In portrait the fullscreen flag is cleared and the player fills the width at
				// 200dp, converted by dip2px (about 600px at density 3).
				final WindowManager.LayoutParams attrs = getWindow().getAttributes();
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attrs);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				float width = DensityUtil.getWidthInPx(this);
				float height = DensityUtil.dip2px(this, 200.f);
				mSuperVideoPlayer.getLayoutParams().height = (int) height;
				mSuperVideoPlayer.getLayoutParams().width = (int) width;
			}
		}
	}

	private void resetPageToPortrait() {
		// Acts only when landscape was requested, so closing a portrait video leaves the page as
		// it is.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
		}
	}
	
	/*------------------------------------------ DLNA START ------------------------------------------------- */
	
	private void startDLNAService(){
		// The DLNAContainer singleton is cleared before the service starts, so whatever it held
		// from before is dropped.
		DLNAContainer.getInstance().clear();
		Intent intent = new Intent(getApplicationContext(), DLNAService.class);
		startService(intent);
	}
	
	private void stopDLNAService(){
		Intent intent = new Intent(getApplicationContext(), DLNAService.class);
		stopService(intent);
	}
	/*------------------------------------------ DLNA END ------------------------------------------------- */


}
