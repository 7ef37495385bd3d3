/*
 * Shows a project's detail page. onCreate builds a pull-to-zoom layout and requests the project
 * named by the "pid" intent extra. mHandler receives the JSON reply, caches it, parses it and
 * fills the header, the bottom bar and the project fragment. The parsed projectDetailItem and vurl
 * are shared state that the share, chat, follow, BP and play handlers read, so those actions need
 * a parsed reply first. Video plays in an embedded SuperVideoPlayer whose callback switches
 * orientation and page type, while onConfigurationChanged resizes it and toggles fullscreen; a
 * DLNA service runs from head-view setup until onDestroy.
 */
package com.prinero.tv.center.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.prinero.lib.pulltozoomview.PullToZoomScrollViewEx;
import com.prinero.lib.videoplayer.dlna.engine.DLNAContainer;
import com.prinero.lib.videoplayer.dlna.service.DLNAService;
import com.prinero.lib.videoplayer.model.Video;
import com.prinero.lib.videoplayer.model.VideoUrl;
import com.prinero.lib.videoplayer.util.DensityUtil;
import com.prinero.lib.videoplayer.view.MediaController;
import com.prinero.lib.videoplayer.view.SuperVideoPlayer;
import com.prinero.tv.R;
import com.prinero.tv.center.datautils.CenterProjectDataFactory;
import com.prinero.tv.center.fragment.CenterDetailProjectFragment;
import com.prinero.tv.center.utils.ScaleAnimationHelper;
import com.prinero.tv.chat.service.ConversationManager;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.domain.ProjectDetailItemBean.ProjectDetailItem;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak" })
public class CenterProjectDetailActivity extends BaseActivity implements
		OnClickListener {

	private PullToZoomScrollViewEx scrollView;
	// Head, zoom and content views are inflated in loadViewForCode and handed to the scroll view;
	// initCenterHeadView and initCenterZoomView look up their children.
	private View mHeadView;
	private View mZoomView;
	private View mContentView;

	private ImageView mCenterDetailProjectLogoIV;
	private TextView mCenterDetailNameTV;
	private TextView mCenterDetailSummaryTV;
	private TextView mCenterDetailCompanyTagTV;

	// Tag under which the project fragment is added, so hideFragments can find it again through
	// the FragmentManager.
	private static final String FRAGMENT_TAG_PROJECT = "fragment_tag_project";

	private CenterDetailProjectFragment projectFragment;

	// Every tag hideFragments walks; a fragment added under a tag missing from this array is never
	// hidden by onSelect.
	private static final String[] fragmentTags = { FRAGMENT_TAG_PROJECT };
	// Stays null until a reply with code "200" is parsed; the share, chat and follow handlers
	// check it before use.
	private ProjectDetailItem projectDetailItem;

	private ImageView mCenterBackGround;

	private View mCenterDetailChatLL;

	private View mCenterDetailFollowLL;

	private HeaderLayout mHeaderLayout;

	private View mCenterDetailBPLL;
	private TextView mCenterDetailBPTV;

	private LinearLayout mPlayerRoot;
	private ImageView mCenterDetailPlayIV;
	private SuperVideoPlayer mSuperVideoPlayer;
	// Video address from the parsed project, set in both parseProjectData and initCenterHeadData
	// and read when the play icon is clicked.
	private String vurl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extra is passed to getProjectUrl unchecked, so a missing "pid" still sends a request
		// with a null value in the map.
		String pid = getIntent().getStringExtra("pid");
		initView();
		setlisenter();
		// Runs last so that the handler's reply always finds the views and listeners already in
		// place.
		initProjectData(pid);
	}

	private void initProjectData(String pid) {
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext,
				getProjectUrl(pid), mHandler);
	}

	public String getProjectUrl(String pid) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		// pid and the stored token (empty string when none is saved) are added to the map URLUtils
		// returns before the URL is built.
		uMap.put("pid", pid);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		return URLUtils.getInstance().getURL(1105, "details", uMap);
	}

	// Receives the reply of connectNetSubmit; replies tagged 1124 by the follow request in
	// setlisenter have no case here and reach default.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				if (msg.obj instanceof String) {
					// The raw JSON is cached before parsing, so even a reply whose code is not
					// "200" overwrites the cache.
					SpUtils.getInstance().save("center_detail_project_cache",
							(String) msg.obj);
					parseProjectData((String) msg.obj);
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

	/**
	 * 解析项目详情的数据
	 * 
	 * @param json
	 */
	protected void parseProjectData(String json) {
		try {
			ProjectDetailItemBean projectDetailItemBean = GonsUtils
					.getInstance().GsonParse(new ProjectDetailItemBean(), json);
			if (projectDetailItemBean != null) {
				// Any other code leaves the page unchanged, with no message shown.
				if ("200".equals(projectDetailItemBean.code)) {
					projectDetailItem = projectDetailItemBean.result;
					vurl = projectDetailItem.vurl;
					initCenterHeadData(projectDetailItem);
					initBottomData(projectDetailItem);
					// Shows the project fragment; onSelect also calls initCenterHeadData again for
					// this same item.
					onSelect(R.id.personal_detail_company_logo_iv);
					// Comparing with the view's tag skips reloading when the cover URL is already
					// the one shown, as after initCenterHeadData has just set it.
					if (!projectDetailItem.cover.equals(mCenterBackGround
							.getTag())) {
						mCenterBackGround.setTag(projectDetailItem.cover);
						ImagerLoaderUtils.getInstance().loaderIamge(
								projectDetailItemBean.result.cover,
								mCenterBackGround);
					}

				}
			}
		} catch (Exception e) {
			// Parse or view errors are only printed; the page keeps its previous content.
			e.printStackTrace();
		}

	}

	private void setlisenter() {
		mHeaderLayout.showTitle("");
		mHeaderLayout.showRightImageButton(R.drawable.project_detail_share,
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Before the first successful parse the share button does nothing.
						if (projectDetailItem != null) {
							String title = projectDetailItem.name
									+ "-企业名片";
							String text = projectDetailItem.intro;
							String imageUrl = projectDetailItem.logourl;
							String url = projectDetailItem.shareurl;
							String sharetype = "2";
							new CustomShareDialog(mContext, title, text,
									imageUrl, url, sharetype).show();
						}

					}
				});

		mCenterDetailChatLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the video before leaving for chat, which also returns the page to
				// portrait through resetPageToPortrait.
				if (projectDetailItem != null
						&& mVideoPlayCallback != null) {
					mVideoPlayCallback.onCloseVideo();
				}
				initGoChat();
			}
		});

		mCenterDetailBPLL.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String myIdentity = SpUtils.getInstance().getString("identity",
						"0");
				// Only identity "2" reaches applyBP from this button; every other identity gets no
				// response.
				if ("2".equals(myIdentity)) {
					applyBP();
				}
			}
		});

		mCenterDetailFollowLL.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (projectDetailItem != null) {
					// Hides the follow entry and animates the chat and BP entries, then sends the
					// follow request with "1" and reply code 1124 to mHandler.
					mCenterDetailFollowLL.setVisibility(View.GONE);
					ScaleAnimationHelper.getInstance().ScaleOutYAnimation(
							mCenterDetailChatLL);
					ScaleAnimationHelper.getInstance().ScaleOutYAnimation(
							mCenterDetailBPLL);
					YijianClient.getInstence()
							.ConnectNetIsFollow(mContext, "1",
									projectDetailItem.recuserid,
									mHandler,
									1124);
				}
			}
		});
	}

	private void initGoChat() {
		String msgTotalText = SpUtils.getInstance().getString("msgtotal", "-1");
		// A stored "0" goes straight to chat; any other value is a conversation limit checked
		// against the group conversations that include this user.
		if ("0".equals(msgTotalText)) {
			CenterProjectDataFactory.getInstance().goToChatPage(
					projectDetailItem, CenterProjectDetailActivity.this);
		} else {
			// With the default "-1", any list returned, even an empty one, has size above the
			// limit, so the limit toast is shown.
			final Integer msgtotal = Integer.valueOf(msgTotalText);
			ConversationManager.getInstance().findGroupConversationsIncludeMe(
					new AVIMConversationQueryCallback() {

						@Override
						public void done(List<AVIMConversation> conversations,
								AVIMException e) {
							Logger.e(conversations + "");
							if (conversations != null) {
									// Example: with msgtotal 3, four conversations show the toast
									// and three open the chat page; a null list does neither.
									if (conversations.size() > msgtotal) {
										ToastUtils.showToast("未认证身份只能进行" + msgtotal + "次对话，认证身份后即可自由对话");
									} else {
										CenterProjectDataFactory.getInstance()
												.goToChatPage(
														projectDetailItem,
														CenterProjectDetailActivity.this);
									}
							}
						}
					});
		}

	}

	/**
	 * 初始化Activity视图对象
	 */
	private void initView() {

		// Content must be set before any findViewById below, and loadViewForCode must run before
		// initCenterHeadView and initCenterZoomView because it inflates mHeadView and mZoomView.
		setContentView(R.layout.center_detail_activity);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);

		loadViewForCode();
		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		// 设置头
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		float headHeight = getResources().getDimension(
				R.dimen.center_detail_head_hight);
		int mScreenWidth = metrics.widthPixels;
		// The header is as wide as the screen in pixels and as tall as the
		// center_detail_head_hight dimension.
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth,
				(int) headHeight);
		scrollView.setHeaderLayoutParams(headerParams);
		scrollView.setParallax(false);
		mPlayerRoot = (LinearLayout) findViewById(R.id.play_root);
		initCenterHeadView(mHeadView);
		initCenterZoomView(mZoomView);
		initBottomView();
	}

	private void initBottomView() {
		mCenterDetailChatLL = findViewById(R.id.center_detail_chat_ll);
		mCenterDetailFollowLL = findViewById(R.id.center_detail_follow_ll);
		mCenterDetailBPLL = findViewById(R.id.center_detail_bp_ll);
		mCenterDetailBPTV = (TextView) findViewById(R.id.center_detail_bp_tv);
	}

	/**
	 * 申请BP
	 */
	private void applyBP() {
		// Does nothing until the project has been parsed.
		if (!isObjectEmpty(projectDetailItem)) {

			String myId = SpUtils.getInstance().getString("userid", "");
			// The project's own user opens the BP address directly in a viewing app, with no
			// identity or apply-status check.
			if(myId.equals(projectDetailItem.recuserid) && !isStringEmpty(projectDetailItem.bpurl)){
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri url=Uri.parse(projectDetailItem.bpurl);
				intent.setData(url);
				startActivity(intent);
			}
			else if ("2".equals(SpUtils.getInstance()
					.getString("identity", "0"))) {

				if (!isStringEmpty(projectDetailItem.bpurl)) {
					// Apply status "2" opens the BP; any other status, including null, leads to
					// the chat page instead.
					if ("2".equals(projectDetailItem.applystatus)) {
						try {
							if (!isStringEmpty(projectDetailItem.bpurl)) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri url=Uri.parse(projectDetailItem.bpurl);
								intent.setData(url);
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						CenterProjectDataFactory.getInstance().goToChatPage(
								projectDetailItem, this);
					}
				} else {
					ToastUtils.showToast("对方暂时没有BP哦");
				}

			} else {
				ToastUtils.showToast("只有认证投资人可以查看项目BP，如需查看请先认证投资人身份");
			}
		}
	}

	/**
	 * 初始化底部栏
	 * 
	 * @param projectDetailItem
	 */
	private void initBottomData(ProjectDetailItem projectDetailItem) {
		// The bottom bar is shown only to users other than the project's recuserid; its follow
		// entry starts hidden.
		if (!SpUtils.getInstance().getString("userid", "")
				.equals(projectDetailItem.recuserid)) {

			findViewById(R.id.center_detail_bottom_ll).setVisibility(View.VISIBLE);
			mCenterDetailFollowLL.setVisibility(View.GONE);
			initBottomBPData(projectDetailItem);

		}
	}

	/**
	 * 初始化底部BP
	 * 
	 * @param projectDetailItem
	 */
	private void initBottomBPData(ProjectDetailItem projectDetailItem) {
		String myIdentity = SpUtils.getInstance().getString("identity", "0");
		// Identity "1" and unknown identities get no BP entry; only "2" sees it, labelled by
		// applystatus: "2" view, "1" applying, anything else apply.
		if ("1".equals(myIdentity)) {
			mCenterDetailBPLL.setVisibility(View.GONE);
		} else if ("2".equals(myIdentity)) {
			mCenterDetailBPLL.setVisibility(View.VISIBLE);
			if (projectDetailItem != null) {
				if ("2".equals(projectDetailItem.applystatus)) {
					mCenterDetailBPTV.setText("查看");
				} else if ("1".equals(projectDetailItem.applystatus)) {
					mCenterDetailBPTV.setText("申请中...");
				} else {
					mCenterDetailBPTV.setText("申请");
				}
			} else {
				mCenterDetailBPLL.setVisibility(View.GONE);
			}
		} else {
			mCenterDetailBPLL.setVisibility(View.GONE);
		}
	}

	private void initCenterZoomView(View mZoomView) {
		mCenterBackGround = (ImageView) mZoomView.findViewById(R.id.iv_zoom);
	}

	/**
	 * 初始化HeadView
	 * 
	 * @param mHeadView
	 */
	private void initCenterHeadView(View mHeadView) {
		mCenterDetailProjectLogoIV = (ImageView) mHeadView
				.findViewById(R.id.personal_detail_company_logo_iv);
		mCenterDetailNameTV = (TextView) mHeadView
				.findViewById(R.id.personal_detail_company_name_tv);
		mCenterDetailSummaryTV = (TextView) mHeadView
				.findViewById(R.id.personal_detail_company_summary);
		mCenterDetailCompanyTagTV = (TextView) mHeadView
				.findViewById(R.id.personal_detail_company_tag_tv);
		mCenterDetailPlayIV = (ImageView) mHeadView
				.findViewById(R.id.personal_detail_play_iv);
		mCenterDetailPlayIV.setOnClickListener(CenterProjectDetailActivity.this);
		// The player comes from the activity layout, not from the head view, and gets the shared
		// callback before any video is loaded.
		mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
		mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);
		// The play icon starts hidden; initCenterHeadData animates it back only when the project
		// has a video address.
		ScaleAnimationHelper.getInstance().ScaleHideAnimation(
				mCenterDetailPlayIV);
		// Clears the DLNA container before starting the service; stopDLNAService in onDestroy is
		// the matching stop.
		startDLNAService();
	}

	/**
	 * 填充HeadView数据
	 * 
	 * @param projectDetailItem
	 */
	private void initCenterHeadData(ProjectDetailItem projectDetailItem) {
		try {
			mCenterDetailCompanyTagTV.setVisibility(View.VISIBLE);
			mCenterDetailCompanyTagTV.setText(projectDetailItem.ctypestr);
			mCenterDetailNameTV.setText(projectDetailItem.name + "");
			mCenterDetailSummaryTV.setText(projectDetailItem.summary);
			// A non-empty vurl gets the animation also used after closing or finishing playback;
			// an empty one gets the animation used when playback starts.
			if (!isStringEmpty(projectDetailItem.vurl)) {
				ScaleAnimationHelper.getInstance().ScaleOutAnimation(
						mCenterDetailPlayIV);
			} else {
				ScaleAnimationHelper.getInstance().ScaleInAnimation(
						mCenterDetailPlayIV);
			}
			try {
				// The tag holds the last loaded logo URL, so repeated calls with the same item
				// skip the image load; a null logourl throws and is caught below.
				if (!projectDetailItem.logourl
						.equals(mCenterDetailProjectLogoIV.getTag())) {
					mCenterDetailProjectLogoIV.setTag(projectDetailItem.logourl);
					ImagerLoaderUtils.getInstance().loaderIamge(
							projectDetailItem.logourl,
							mCenterDetailProjectLogoIV, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			try {
				if (!projectDetailItem.cover.equals(mCenterBackGround.getTag())) {
					mCenterBackGround.setTag(projectDetailItem.cover);
					ImagerLoaderUtils.getInstance().loaderIamge(
							projectDetailItem.cover, mCenterBackGround);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Reset here as well, so vurl matches whichever item was last shown.
			vurl = projectDetailItem.vurl;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@SuppressLint("InflateParams")
	private void loadViewForCode() {
		// A local lookup; the field scrollView is assigned only after this method returns.
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		mHeadView = LayoutInflater.from(this).inflate(
				R.layout.center_detail_company_head_view, null, false);
		mZoomView = LayoutInflater.from(this).inflate(
				R.layout.center_detail_head_zoom_view, null, false);
		mContentView = LayoutInflater.from(this).inflate(
				R.layout.center_detail_user_content_view, null, false);
		scrollView.setHeaderView(mHeadView);
		scrollView.setZoomView(mZoomView);
		scrollView.setScrollContentView(mContentView);
	}

	// Hides every visible tagged fragment, then for the logo id refreshes the header and shows the
	// project fragment; any other id leaves all fragments hidden.
	public void onSelect(int viewId) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(manager, transaction);
		switch (viewId) {
		case R.id.personal_detail_company_logo_iv:
			initCenterHeadData(projectDetailItem);
			// The fragment is created and added only once; later calls reuse it and just show it
			// again.
			if (projectFragment == null) {
				projectFragment = new CenterDetailProjectFragment();
				transaction.add(R.id.center_detail_fragment_container,
						projectFragment, FRAGMENT_TAG_PROJECT);
			}
			transaction.show(projectFragment);
			break;
		default:
			break;
		}
		// One commit per call, covering both the hides and the show.
		transaction.commit();
	}

	private void hideFragments(FragmentManager fragmentManager,
			FragmentTransaction transaction) {
		for (int i = 0; i < fragmentTags.length; i++) {
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags[i]);
			if (fragment != null && fragment.isVisible()) {
				transaction.hide(fragment);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pauses playback whenever the activity leaves the foreground; the player was set up in
		// initCenterHeadView, so it is never null here.
		mSuperVideoPlayer.pausePlay(true);
	}

	@Override
	public void onClick(View view) {
		// Registered only on the play icon; the player is shown and the icon animated even when
		// there is no address to play.
		mPlayerRoot.setVisibility(View.VISIBLE);
		mSuperVideoPlayer.setVisibility(View.VISIBLE);
		mSuperVideoPlayer
				.setAutoHideController(true);
		ScaleAnimationHelper.getInstance().ScaleInAnimation(
				mCenterDetailPlayIV);
		// Playback starts only when vurl is non-empty and not the literal text "null".
		if (!TextUtils.isEmpty(vurl) && vurl != null
				&& !"null".equals(vurl)) {
			Video video =new Video();
			VideoUrl videoUrl = new VideoUrl();
			// One 720P format wraps the single address, and the list holds one video, so
			// loadMultipleVideo always receives exactly one entry.
			videoUrl.setFormatName("720P");
			videoUrl.setFormatUrl(vurl);
			ArrayList<VideoUrl> videoUrls = new ArrayList<>();
			videoUrls.add(videoUrl);
			video.setVideoName("测试");
			video.setVideoUrl(videoUrls);
			ArrayList<Video> videoArrayList=new ArrayList<>();
			videoArrayList.add(video);
			mSuperVideoPlayer.loadMultipleVideo(
					videoArrayList, 0, 0, 0);
		}
	}

	private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
		@Override
		public void onCloseVideo() {
			mSuperVideoPlayer.close();
			mCenterDetailPlayIV.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
			mPlayerRoot.setVisibility(View.GONE);
			ScaleAnimationHelper.getInstance().ScaleOutAnimation(
					mCenterDetailPlayIV);
			resetPageToPortrait();
		}

		@Override
		public void onSwitchPageType() {
			// Toggles between portrait with the shrunk controller and landscape with the expanded
			// one; any orientation other than landscape counts as portrait.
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
			// Unlike onCloseVideo, neither calls close on the player nor resets the orientation.
			mSuperVideoPlayer.setVisibility(View.GONE);
			mPlayerRoot.setVisibility(View.GONE);
			ScaleAnimationHelper.getInstance().ScaleOutAnimation(
					mCenterDetailPlayIV);
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopDLNAService();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mSuperVideoPlayer != null) {
			// Landscape sets fullscreen and sizes the player to getWidthInPx as its width and
			// getHeightInPx as its height.
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				// 设置全屏
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().getDecorView().invalidate();
				float height = DensityUtil.getWidthInPx(this);
				float width = DensityUtil.getHeightInPx(this);
				mSuperVideoPlayer.getLayoutParams().height = (int) width;
				mSuperVideoPlayer.getLayoutParams().width = (int) height;

			} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				WindowManager.LayoutParams attrs = getWindow().getAttributes();
				// Portrait clears the fullscreen bit in the window attributes and the
				// layout-no-limits flag, then sizes the player to the full width and 200dp
				// converted to pixels high.
				attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().setAttributes(attrs);
				getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
				float width = DensityUtil.getWidthInPx(this);
				float height = DensityUtil.dip2px(this, 200.f);
				mSuperVideoPlayer.getLayoutParams().height = (int) height;
				mSuperVideoPlayer.getLayoutParams().width = (int) width;

			}
		}
	}

	private void resetPageToPortrait() {
		// Only a landscape request is reverted; portrait or unspecified orientation is left as is.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
		}

	}

	/**
	 * 开启服务
	 */
	private void startDLNAService() {
		DLNAContainer.getInstance().clear();
		Intent intent = new Intent(getApplicationContext(), DLNAService.class);
		startService(intent);
	}

	/**
	 * 停止服务
	 */
	private void stopDLNAService() {
		Intent intent = new Intent(getApplicationContext(), DLNAService.class);
		stopService(intent);
	}
}
