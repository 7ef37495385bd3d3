/*
 * Loads and shows a profile for a user and, where one exists, their project or company, in a
 * pull-to-zoom header above a switchable fragment. Intent extras choose the first request. Each
 * network reply reaches mHandler, is cached in SpUtils and parsed. Parsing may send a second
 * request, switch the header and fragment through onSelect, and fill the bottom bar. isClick and
 * isProject are state shared by the avatar and logo listeners, and isLoadData holds back video
 * playback until header data has been shown. The header also plays a single video in a player that
 * can rotate the page, and a DLNA service is started during setup and stopped in onDestroy.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.pulltozoomview.PullToZoomScrollViewEx;
import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.lib.videoplayer.dlna.engine.DLNAContainer;
import com.prinero.lib.videoplayer.dlna.service.DLNAService;
import com.prinero.lib.videoplayer.model.Video;
import com.prinero.lib.videoplayer.model.VideoUrl;
import com.prinero.lib.videoplayer.util.DensityUtil;
import com.prinero.lib.videoplayer.view.MediaController;
import com.prinero.lib.videoplayer.view.SuperVideoPlayer;
import com.prinero.tv.R;
import com.prinero.tv.center.datautils.CenterProjectDataFactory;
import com.prinero.tv.center.datautils.CenterUserDataFactory;
import com.prinero.tv.center.fragment.CenterDetailCompanyFragment;
import com.prinero.tv.center.fragment.CenterDetailProjectFragment;
import com.prinero.tv.center.fragment.CenterDetailUserFragment;
import com.prinero.tv.center.utils.ScaleAnimationHelper;
import com.prinero.tv.chat.service.ConversationManager;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.client.YijianClientUtils;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.domain.CompanyDetailBean;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomAlertDialog;
import com.prinero.tv.view.wheel.CustomGuideDialog;
import com.prinero.tv.view.wheel.CustomShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * HandlerLeak is suppressed for the anonymous mHandler; onDestroy clears its queued messages
 * instead.
 */
@SuppressLint({"SimpleDateFormat", "HandlerLeak" })
public class CenterDetailActivity extends BaseActivity implements View.OnClickListener {
	private HeaderLayout mHeaderLayout;

	private View mCenterDetailBPLL;
	private View mCenterDetailChatLL;
	private View mCenterDetailFollowLL;
	private TextView mCenterDetailBPTV;

	private View mHeadView;
	private View mZoomView;
	private View mContentView;
	private PullToZoomScrollViewEx scrollView;

	private View mCenterUserIconRoot;
	private ImageView mCenterBackGround;
	private SelectableRoundedImageView mCenterDetailUserIconSRI;
	private ImageView mCenterDetailCompanyLogoIV;
	private ImageView mCenterUserTagIV;
	private TextView mCenterDetailCompanyTagTV;
	private ImageView mCenterDetailPlayIV;
	private TextView mCenterDetailNameTV;
	private TextView mCenterDetailSummaryTV;

	private SuperVideoPlayer mSuperVideoPlayer;
	private LinearLayout mPlayerRoot;
	
	// True while the header and fragment show the project or company view, false while they show
	// the user view; the avatar and logo listeners flip it, so tapping the view already shown does
	// nothing.
	private boolean isProject =false;
	
	// Set once a project or company request has been sent; until then, taps on the logo and avatar
	// never switch views.
	private boolean isClick =false ;

	private static final String FRAGMENT_TAG_USER = "fragment_tag_user";
	private static final String FRAGMENT_TAG_PROJECT = "fragment_tag_project";

	// Kind of second entity: "0" user only, "1" project, "2" company. It starts from the intent,
	// and for identities other than "1" the user reply overwrites it; onSelect branches on it.
	private String ctype = "0";

	private String userId = "";
	private String cid = "";

	private String avatar = "";
	// Identity code from the intent. With "1" the intent's ctype chooses the first request; any
	// other value always starts with the user request.
	private String identitykey = "";
	private String logourl = "";

	private CenterDetailUserFragment centerDetailUserFragment;
	private CenterDetailProjectFragment centerDetailProjectFragment;
	private CenterDetailCompanyFragment companyFragment;
	// Filled by the user reply and read by the bottom bar, chat and BP actions.
	private CenterDetailBean.CenterUserDetail userDetail;
	private CompanyDetailBean.Company company;
	// Filled by the project reply; applyBP needs it and initBottomData compares its recuserid.
	private ProjectDetailItemBean.ProjectDetailItem projectDetailItem;
	// Video address of whichever header overload ran last; the play button reads it.
	private String vurl;

	// The share fields are written by whichever initCenterHeadData overload ran last and read only
	// when the share dialog opens, so sharing before any reply passes nulls.
	private String sharetitle;

	private String sharetext;

	private String shareimageUrl;
	private String shareurl;
	private String sharetype;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before setlisenter, which attaches listeners to the views it finds,
		// and both must run before initData, whose replies write into those views.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_detail_activity);
		initView();
		setlisenter();
		initData();
	}

	private void initData() {
		userId = getIntent().getStringExtra("userid");
		cid = getIntent().getStringExtra("cid");
		ctype = getIntent().getStringExtra("ctype");
		identitykey = getIntent().getStringExtra("identity");
		avatar = getIntent().getStringExtra("avatar");
		logourl = getIntent().getStringExtra("logourl");
		// Any exception thrown while reading extras or dispatching is only printed, and the page
		// then stays without data.
		try {
			// Identity "1": the intent's ctype picks the first request, and the logo and identity
			// tag are painted from the extras at once. Other identities: the user is fetched first
			// and its reply decides the rest.
			if ("1".equals(identitykey)) {
				if ("0".equals(ctype)) {
					initUserData(userId);
				} else if ("1".equals(ctype)) {//项目
					// Set before the request so that the performClick in the reply's parser passes
					// the isClick check.
					isClick  = true;
					initProjectData(cid);
					initLogoIdenData();
				} else if ("2".equals(ctype)) {
					isClick  = true;
					initCompanyData(cid);
					initLogoIdenData();
				}
			} else {
				initUserData(userId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Paints the avatar and logo from the intent extras before any reply arrives. Each image
	// view's tag holds the URL last requested for it, so the same URL is not loaded twice into one
	// view. Only initData's identity "1" branch calls this, so identitykey is "1" here and the
	// identity-1 tag drawable is the one shown.
	private void initLogoIdenData() {
		
		if (!avatar.equals(mCenterDetailUserIconSRI.getTag())) {
			mCenterDetailUserIconSRI.setTag(avatar);
			ImagerLoaderUtils.getInstance().loaderIamge(avatar, mCenterDetailUserIconSRI);
		}
		if (!logourl.equals(mCenterDetailCompanyLogoIV.getTag())) {
			mCenterDetailCompanyLogoIV.setTag(logourl);
			ImagerLoaderUtils.getInstance().loaderIamge(logourl, mCenterDetailCompanyLogoIV, true);
		}
	
		if("2".equals(identitykey)){
			mCenterUserTagIV.setVisibility(View.VISIBLE);
			mCenterUserTagIV.setBackgroundResource(R.drawable.center_detail_user_investor_tag);
		}else if("1".equals(identitykey)){
			mCenterUserTagIV.setVisibility(View.VISIBLE);
			mCenterUserTagIV.setBackgroundResource(R.drawable.center_detail_user_entrepreneur_tag);
		}else{
			mCenterUserTagIV.setVisibility(View.INVISIBLE);
		}
	
	}

	// Each init*Data call sends its URL with a request code for mHandler: 1120 user, 1122 project,
	// 1121 company. The handler routes replies by that code in msg.arg1.
	private void initUserData(String userId) {
		YijianClientUtils.getInstence().connectUpDateSubmit(mContext, getUserUrl(userId), mHandler, 1120);
	}

	private void initProjectData(String pid) {
		YijianClientUtils.getInstence().connectUpDateSubmit(mContext, getProjectUrl(pid), mHandler, 1122);
	}

	private void initCompanyData(String cid) {
		YijianClientUtils.getInstence().connectUpDateSubmit(mContext, getCompanyUrl(cid), mHandler, 1121);
	}

	// Builds the user info request with type "2" and the stored token. If no token is stored, a
	// fixed hash is sent instead; the company URL uses the same fallback, while getProjectUrl
	// falls back to an empty token.
	public String getUserUrl(String userId) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("type", "2");
		uMap.put("uid", userId);
		uMap.put("token", SpUtils.getInstance().getString("token", YiJianUtils.md5("yijian.tv")));
		String url = URLUtils.getInstance().getURL(1106, "info", uMap);
		return url;
	}

	public String getProjectUrl(String pid) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("pid", pid);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1105, "details", uMap);
		return url;
	}

	public String getCompanyUrl(String cid) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("cid", cid);
		uMap.put("token", SpUtils.getInstance().getString("token", YiJianUtils.md5("yijian.tv")));
		String url = URLUtils.getInstance().getURL(1107, "info", uMap);
		return url;
	}
	
	// Reply to postBP (code 1132). On code "200" it marks the viewed user as posted in memory, so
	// a later tap on the BP button shows the already-posted toast. It also relabels the button and
	// sends the viewed user a chat message built from the current user's stored company, position
	// and nickname.
	private void parsePostBpData(String json) {
		try {
			RootBean rb = GonsUtils.getInstance().GsonParse(new RootBean(), json);
			if (rb != null && "200".equals(rb.code)) {
				userDetail.isposted = "1";
				mCenterDetailBPTV.setText("已投递");
				//发送消息信息
				String company = SpUtils.getInstance().getString("company", "");
				String position =SpUtils.getInstance().getString("position", "");
				String userName =SpUtils.getInstance().getString("nickname", "");
				String content ="您好,我是"+company+"项目"+position+userName+"特向您投递项目BP,烦请查看";
				
				ConversationManager.getInstance().sendWelcomeMessage(userDetail.uid, content);
				ToastUtils.showToast("投递成功！");
			};
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}

	// Project reply (1122). With identity "1" this was the first request. performClick on the logo
	// then runs its listener, and because isClick is already true and isProject still false, that
	// switches header and fragment to the project view and plays the swap animation; the user is
	// then fetched and the one-time guide shown. Otherwise the user was fetched earlier, so only
	// the bottom bar is filled and the header stays on the user view.
	private void parseProjectData(String json) {
		try {
			ProjectDetailItemBean parseData = GonsUtils.getInstance().GsonParse(new ProjectDetailItemBean(), json);
			if (parseData != null && "200".equals(parseData.code)) {
				projectDetailItem = parseData.result;
				if ("1".equals(identitykey)) {
					mCenterDetailCompanyLogoIV.performClick();
					initUserData(userId);
					initGuide();
				} else {
					initBottomData(userDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Company reply (1121). It takes the same two paths as parseProjectData, with the logo click
	// switching to the company view.
	protected void parseCompanyData(String json) {
		try {
			CompanyDetailBean companyDetailBean = GonsUtils.getInstance().GsonParse(new CompanyDetailBean(), json);
			if (companyDetailBean != null && "200".equals(companyDetailBean.code)) {
				company = companyDetailBean.result;
				if ("1".equals(identitykey)) {
					mCenterDetailCompanyLogoIV.performClick();
					initUserData(userId);
					initGuide();
				} else {
					initBottomData(userDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// User reply. For identity "1" the project or company was already fetched in initData, so only
	// the bottom bar is filled, after the user view is selected when ctype is "0" and nothing else
	// was fetched. For any other identity, the user's own ctype decides which second
	// request to send. The user view is then selected, and the logo later switches to the project
	// or company view once that second reply arrives.
	private void parseUserData(String json) {
		try {
			CenterDetailBean centerDetailBean = GonsUtils.getInstance().GsonParse(new CenterDetailBean(), json);
			if (centerDetailBean != null && "200".equals(centerDetailBean.code)) {
				userDetail = centerDetailBean.result;
				if (!"1".equals(identitykey)) {
					try {
						// The reply's ctype replaces the intent's value, so onSelect later picks
						// project or company from it. A missing ctype throws here and is caught
						// locally, so the user view is still selected below.
						ctype = centerDetailBean.result.ctype.trim();
						if ("0".equals(ctype)) {
							initBottomData(userDetail);
						} else if ("1".equals(ctype)) {
							isClick = true;
							initProjectData(centerDetailBean.result.cid);
						} else if ("2".equals(ctype)) {
							isClick = true;
							initCompanyData(centerDetailBean.result.cid);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Selected whatever the ctype, so the user header shows while any second
					// request is pending.
					onSelect(R.id.personal_detail_user_icon_sri);
					initGuide();
				} else {
					if ("0".equals(ctype)) {
						onSelect(R.id.personal_detail_user_icon_sri);
					}
					initBottomData(userDetail);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Shows the logo guide once, guarded by a stored flag that is saved before the dialog shows;
	// confirming that guide chains the chat guide.
	private void initGuide() {
		if(!SpUtils.getInstance().getBoolean("guide_center_logo_click", false)){
			SpUtils.getInstance().save("guide_center_logo_click", true);
			new CustomGuideDialog(mContext).setBgById(R.drawable.center_logo_click_guide).onDismissListener(new CustomGuideDialog.onDismissListener(){

				@Override
				public void onSureClick() {
					new CustomGuideDialog(mContext).setBgById(R.drawable.center_chat_click_guide).show();
				}}).show();
		}
	}

	private void setlisenter() {
		mHeaderLayout.showTitle("");
		// The dialog reads the share fields at tap time, so it reflects whichever view the header
		// showed last.
		mHeaderLayout.showRightImageButton(R.drawable.project_detail_share, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new CustomShareDialog(mContext, sharetitle, sharetext, shareimageUrl, shareurl, sharetype).show();
			}
		});

		mCenterDetailUserIconSRI.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches back only when a project or company exists and is currently shown; the
				// scale animations bring back the avatar group and shrink the logo.
				if(isClick){
					if(isProject){
						isProject = false ;
						onSelect(R.id.personal_detail_user_icon_sri);
						//显示用户头像信息，隐藏公司
						ScaleAnimationHelper.getInstance().ScaleOutAnimationS(mCenterUserIconRoot);
						ScaleAnimationHelper.getInstance().ScaleInAnimationS(mCenterDetailCompanyLogoIV);
					}
					
				}
			}
		});
		
		mCenterDetailCompanyLogoIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isClick){
					if(!isProject){
						isProject = true;
						onSelect(R.id.personal_detail_company_logo_iv);
						//显示公司logo，隐藏头像信息
						ScaleAnimationHelper.getInstance().ScaleInAnimationF(mCenterUserIconRoot);
						ScaleAnimationHelper.getInstance().ScaleOutAnimationF(mCenterDetailCompanyLogoIV);
					}
				}else{
					// Reached only when no project or company request was sent; both objects are
					// then null, so the toast always shows on this path.
					if(projectDetailItem == null && company==null){
						ToastUtils.showToast("暂无公司信息");
					}
				}
			}
		});

		mCenterDetailChatLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the player first so the video stops before the chat page opens.
				if(userDetail != null){
					if(mVideoPlayCallback != null){
						mVideoPlayCallback.onCloseVideo();
					}
				}
				initGoChat();
			}
		});

		mCenterDetailBPLL.setOnClickListener(new View.OnClickListener() {
			// Built on the first confirm and reused by this listener afterwards.
			private CustomAlertDialog alertDialog;
			@Override
			public void onClick(View v) {
				// The current user's stored identity decides the action: "2" applies for or opens
				// the project BP, "1" posts their own BP after confirmation, and any other value
				// does nothing.
				String myIdentity = SpUtils.getInstance().getString("identity", "0");
				if ("2".equals(myIdentity)) {
					applyBP();
				} else if ("1".equals(myIdentity)) {
					if ("1".equals(userDetail.isposted)) {
						ToastUtils.showToast("您已投递过BP");
					} else {
						if (alertDialog == null) {
							alertDialog = new CustomAlertDialog(CenterDetailActivity.this).builder();
							alertDialog.setTitle("确定投递BP吗?");
							alertDialog.setPositiveButton("确定", new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									postBP();
								}
							}).setNegativeButton("取消",null);
						}
						// Tapping while the dialog is open closes it instead of opening a second
						// one.
						if (!alertDialog.isShowing()) {
							alertDialog.show();
						} else {
							alertDialog.dismiss();
						}
					}
				}
			}
		});
		
		mCenterDetailFollowLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides the follow button at once, without waiting for the 1124 reply, which only
				// shows a success toast.
				if(userDetail!=null){
					mCenterDetailFollowLL.setVisibility(View.GONE);
					ScaleAnimationHelper.getInstance().ScaleOutYAnimation(mCenterDetailChatLL);
					ScaleAnimationHelper.getInstance().ScaleOutYAnimation(mCenterDetailBPLL);
					YijianClient.getInstence().ConnectNetIsFollow(mContext,"1",userDetail.uid,mHandler,1124);
				}
				
			}
		});
	}

	// A stored msgtotal of "0" opens chat directly; any other value is a limit on the group
	// conversations the user is in. Example: with limit "3", four conversations show the limit
	// toast and three open chat. With nothing stored, the default "-1" makes any count, even zero,
	// exceed the limit. A null list, as on a query error, does nothing.
	private void initGoChat() {
		String msgTotalText = SpUtils.getInstance().getString("msgtotal","-1");
		if("0".equals(msgTotalText)){
			CenterUserDataFactory.getInstance().goToChatPage(userDetail, CenterDetailActivity.this);
		}else{
			final Integer msgtotal=Integer.valueOf(msgTotalText);
			ConversationManager.getInstance().findGroupConversationsIncludeMe(new AVIMConversationQueryCallback() {
				
				@Override
				public void done(List<AVIMConversation> conversations, AVIMException e) {
					Logger.e(conversations+"");
					if(conversations!=null){
						if(conversations.size()>msgtotal){
							ToastUtils.showToast("未认证身份只能进行"+msgtotal+"次对话，认证身份后即可自由对话");
						}else{
							CenterUserDataFactory.getInstance().goToChatPage(userDetail, CenterDetailActivity.this);
						}
					}
				}
			});
	
		}
	}

	// loadViewForCode must run first, because the head and zoom views it inflates are searched
	// further down.
	private void initView() {
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		loadViewForCode();

		scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);

		// The header takes the full screen width in pixels and the height of the
		// center_detail_head_hight dimension; parallax is turned off.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float headHeight = getResources().getDimension(R.dimen.center_detail_head_hight);
		int mScreenWidth = metrics.widthPixels;
		LinearLayout.LayoutParams headerParams = new LinearLayout.LayoutParams(mScreenWidth, (int) headHeight);
		scrollView.setHeaderLayoutParams(headerParams);

		scrollView.setParallax(false);

		mPlayerRoot = (LinearLayout) findViewById(R.id.play_root);
		// Starts true so the play button waits until some header data has been shown.
		isLoadData = true;
		initCenterZoomView(this.mZoomView);
		initCenterHeadView(this.mHeadView);
		initBottomView();
	
	}

	private void initBottomView() {
		mCenterDetailChatLL = findViewById(R.id.center_detail_chat_ll);
		mCenterDetailFollowLL = findViewById(R.id.center_detail_follow_ll);
		mCenterDetailBPLL = findViewById(R.id.center_detail_bp_ll);
		mCenterDetailBPTV = (TextView) findViewById(R.id.center_detail_bp_tv);
	}

	// Posts the current user's BP to the viewed user. It stops if no user reply has arrived, if a
	// BP was already posted, or if no bpurl is stored. The stored cid is sent as pid, defaulting
	// to "0". The reply returns with code 1132 and goes to parsePostBpData.
	private void postBP() {
		if(isObjectEmpty(userDetail)){
			return ;
		}
		if ("1".equals(userDetail.isposted)) {
			return;
		}
		String userbpurl = SpUtils.getInstance().getString("bpurl","");
		if(isStringEmpty(userbpurl)){
			ToastUtils.showToast("您目前没有BP，先去网站上传BP才可以提交哦");
			return ;
		}
		String cid = SpUtils.getInstance().getString("cid","0");
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("uid", userDetail.uid);
		uMap.put("pid", cid);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "postbp", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1132);

	}

	// Called from the BP listener only when the current user's identity is "2", and needs the
	// project reply. When the stored userid matches the project's recuserid and a bpurl exists,
	// the BP opens at once through ACTION_VIEW. Otherwise an empty bpurl shows a toast,
	// applystatus "2" opens the BP, and any other status goes to the project chat page.
	private void applyBP() {
		if(isObjectEmpty(projectDetailItem)){
			return;
		}
		String myId = SpUtils.getInstance().getString("userid", "");
		if(myId.equals(projectDetailItem.recuserid) && !isStringEmpty(projectDetailItem.bpurl)){
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			Uri uri = Uri.parse(projectDetailItem.bpurl);
			intent.setData(uri);
			startActivity(intent);
			return ;
		}if ("2".equals(SpUtils.getInstance().getString("identity", "0"))) {
			if(isStringEmpty(projectDetailItem.bpurl)){
				ToastUtils.showToast("对方暂时没有BP哦");
				return ;
			}
			if ("2".equals(projectDetailItem.applystatus)) {
				try {
					if(!isStringEmpty(projectDetailItem.bpurl)){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(projectDetailItem.bpurl);
					intent.setData(uri);
					startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				CenterProjectDataFactory.getInstance().goToChatPage(projectDetailItem, this);
			}
		} else {
			ToastUtils.showToast("只有认证投资人可以查看项目BP，如需查看请先认证投资人身份");
		}

	}

	// Fills the bottom bar only for a viewed user other than the current one. For viewed identity
	// "1", the bar shows only when that user is the project's recuserid; this reads
	// projectDetailItem, so the project reply must be parsed first. Other identities always get
	// the bar, with the BP part only for identity "2". In both cases follow is hidden once
	// isfollowed is "1".
	private void initBottomData(CenterDetailBean.CenterUserDetail userDetail) {
		if (SpUtils.getInstance().getString("userid", "").equals(userDetail.uid)) {
			return;
		}
		if ("1".equals(userDetail.identity)) {
			Logger.e(userDetail.uid+"uid");
			Logger.e(projectDetailItem.recuserid+"recuserid");
			if (userDetail.uid.equals(projectDetailItem.recuserid)) {//是项目的负责人
				findViewById(R.id.center_detail_bottom_ll).setVisibility(View.VISIBLE);
				if("1".equals(userDetail.isfollowed)){
					mCenterDetailFollowLL.setVisibility(View.GONE);
				}else{
					mCenterDetailFollowLL.setVisibility(View.VISIBLE);
				}
				initBottomBPData(userDetail);
			}
		} else {
			findViewById(R.id.center_detail_bottom_ll).setVisibility(View.VISIBLE);
			if("1".equals(userDetail.isfollowed)){
				mCenterDetailFollowLL.setVisibility(View.GONE);
			}else{
				mCenterDetailFollowLL.setVisibility(View.VISIBLE);
			}
			if("2".equals(userDetail.identity)){
				initBottomBPData(userDetail);
			}else{
				mCenterDetailBPLL.setVisibility(View.GONE);
			}
		}

	}

	// Labels the BP button from both identities. Current "1" viewing "2": post, or posted once
	// isposted is "1". Current "2" viewing "1": with a project loaded, the label follows
	// userDetail.applystatus, view for "2", pending for "1" and apply otherwise; with no project,
	// the button hides. Every other pairing hides the button.
	private void initBottomBPData(CenterDetailBean.CenterUserDetail userDetail) {
		String myIdentity = SpUtils.getInstance().getString("identity", "0");
		if ("1".equals(myIdentity)) {
			if ("2".equals(userDetail.identity)) {
				mCenterDetailBPLL.setVisibility(View.VISIBLE);
				if(userDetail!=null){
					if("1".equals(userDetail.isposted)){
						mCenterDetailBPTV.setText("已投递");
					}else{
						mCenterDetailBPTV.setText("投递");
					}
				}
			} else {
				mCenterDetailBPLL.setVisibility(View.GONE);
			}
		} else if ("2".equals(myIdentity)) {
			if ("1".equals(userDetail.identity)) {
				mCenterDetailBPLL.setVisibility(View.VISIBLE);
				if(projectDetailItem!=null){
					if ("2".equals(userDetail.applystatus)) {
						mCenterDetailBPTV.setText("查看");
					}else if("1".equals(userDetail.applystatus)) {
						mCenterDetailBPTV.setText("申请中...");
					}else{
						mCenterDetailBPTV.setText("申请");
					}
				}else{
					mCenterDetailBPLL.setVisibility(View.GONE);
				}
			} else {
				mCenterDetailBPLL.setVisibility(View.GONE);
			}
		} else {
			mCenterDetailBPLL.setVisibility(View.GONE);
		}
	}

	private void initCenterZoomView(View zoomView) {
		this.mCenterBackGround = ((ImageView) zoomView.findViewById(R.id.iv_zoom));
	}

	// The root and tag views are looked up on the activity and the rest on the inflated head view,
	// which loadViewForCode has already attached. The play button starts hidden, and the player
	// gets the callback that handles close, rotation and finish.
	private void initCenterHeadView(View headView) {
		try {
			this.mCenterUserIconRoot = findViewById(R.id.personal_detail_user_icon_root);
			this.mCenterUserTagIV = (ImageView) findViewById(R.id.center_detail_user_tag_iv);
			
			this.mCenterDetailUserIconSRI = ((SelectableRoundedImageView) headView.findViewById(R.id.personal_detail_user_icon_sri));
			this.mCenterDetailCompanyLogoIV = ((ImageView) headView.findViewById(R.id.personal_detail_company_logo_iv));
			this.mCenterDetailNameTV = ((TextView) headView.findViewById(R.id.personal_detail_company_name_tv));
			this.mCenterDetailSummaryTV = ((TextView) headView.findViewById(R.id.personal_detail_company_summary));
			this.mCenterDetailCompanyTagTV = ((TextView) headView.findViewById(R.id.personal_detail_company_tag_tv));

			this.mCenterDetailPlayIV = ((ImageView) headView.findViewById(R.id.personal_detail_play_iv));
			this.mCenterDetailPlayIV.setOnClickListener(this);

			this.mSuperVideoPlayer = (SuperVideoPlayer) findViewById(R.id.video_player_item_1);
			this.mSuperVideoPlayer.setVideoPlayCallback(mVideoPlayCallback);

			ScaleAnimationHelper.getInstance().ScaleHideAnimation(mCenterDetailPlayIV);
			startDLNAService();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// These set the share fields, which are read later by the header share button. The sharetype
	// is "1" for a user, "2" for a project and "3" for a company. A null avatar is skipped; a null
	// logo or background throws before isLoadData is cleared.
	private void initCenterHeadData(final CenterDetailBean.CenterUserDetail result) {

		// Hidden outside the try, so the user view never keeps the project or company tag, even
		// when the rest throws.
		mCenterDetailCompanyTagTV.setVisibility(View.GONE);
		try {
			
			sharetitle = result.nickname+"的名片-我在“一见”等你来";
			sharetext = "公司："+result.company+" 职位："+result.position;
			shareurl = result.user_share;
			shareimageUrl = result.avatar;
			sharetype="1";
			
			if (result.avatar != null && !result.avatar.equals(mCenterDetailUserIconSRI.getTag())) {
				mCenterDetailUserIconSRI.setTag(result.avatar);
				ImagerLoaderUtils.getInstance().loaderIamge(result.avatar, mCenterDetailUserIconSRI);
			}
			if (!result.logo.equals(mCenterDetailCompanyLogoIV.getTag())) {
				mCenterDetailCompanyLogoIV.setTag(result.logo);
				ImagerLoaderUtils.getInstance().loaderIamge(result.logo, mCenterDetailCompanyLogoIV, true);
			}
			if (!result.background.equals(mCenterBackGround.getTag())) {
				mCenterBackGround.setTag(result.background);
				ImagerLoaderUtils.getInstance().loaderIamge(result.background, mCenterBackGround);
			}
			mCenterDetailNameTV.setText(result.nickname + "");
			mCenterDetailSummaryTV.setText(result.company + " | " + result.position);
			
			if("2".equals(result.identity)){
				mCenterUserTagIV.setVisibility(View.VISIBLE);
				mCenterUserTagIV.setBackgroundResource(R.drawable.center_detail_user_investor_tag);
			}else if("1".equals(result.identity)){
				mCenterUserTagIV.setVisibility(View.VISIBLE);
				mCenterUserTagIV.setBackgroundResource(R.drawable.center_detail_user_entrepreneur_tag);
			}else{
				mCenterUserTagIV.setVisibility(View.INVISIBLE);
			}
			
			// The play button shows only when the profile has a video.
			if (!isStringEmpty(result.video)) {
				ScaleAnimationHelper.getInstance().ScaleOutAnimation(mCenterDetailPlayIV);
			} else {
				ScaleAnimationHelper.getInstance().ScaleHideAnimation(mCenterDetailPlayIV);
			}

			vurl = result.video;
			isLoadData = false;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Company header: the tag shows ctypestr and the summary is cleared, while the avatar and logo
	// are left unchanged. The cover load has its own try, so a missing cover still lets isLoadData
	// clear and vurl be set.
	private void initCenterHeadData(final CompanyDetailBean.Company result) {
		try {

			sharetitle = result.name+"-企业名片";
			sharetext = result.intro;
			shareurl = result.company_share;
			shareimageUrl = result.logo;
			
			sharetype="3";
			
			mCenterDetailCompanyTagTV.setVisibility(View.VISIBLE);
			mCenterDetailCompanyTagTV.setText(result.ctypestr);
			mCenterDetailNameTV.setText(result.name + "");
			mCenterDetailSummaryTV.setText("");

			if (!isStringEmpty(result.video)) {
				ScaleAnimationHelper.getInstance().ScaleOutAnimation(mCenterDetailPlayIV);
			} else {
				ScaleAnimationHelper.getInstance().ScaleHideAnimation(mCenterDetailPlayIV);
			}

			try {
				if (!result.cover.equals(mCenterBackGround.getTag())) {
					mCenterBackGround.setTag(result.cover);
					ImagerLoaderUtils.getInstance().loaderIamge(result.cover, mCenterBackGround);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			isLoadData = false;

			vurl = result.video;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Project header: the share title joins company, name and summary. isLoadData and vurl are set
	// before the cover load, which has its own try, so a bad cover leaves them set.
	private void initCenterHeadData(final ProjectDetailItemBean.ProjectDetailItem result) {
		try {
			sharetitle = result.company+"-"+ result.name +","+result.summary;
			sharetext = result.intro;
			shareurl = result.shareurl;
			shareimageUrl = result.logourl;
			sharetype="2";
			mCenterDetailCompanyTagTV.setVisibility(View.VISIBLE);
			mCenterDetailCompanyTagTV.setText(result.ctypestr);
			mCenterDetailNameTV.setText(result.name + "");
			mCenterDetailSummaryTV.setText(result.summary + "");
			if (!isStringEmpty(result.vurl)) {
				ScaleAnimationHelper.getInstance().ScaleOutAnimation(mCenterDetailPlayIV);
			} else {
				ScaleAnimationHelper.getInstance().ScaleHideAnimation(mCenterDetailPlayIV);
			}
			vurl = result.vurl;
			isLoadData = false;
			try {
				if (!result.cover.equals(mCenterBackGround.getTag())) {
					mCenterBackGround.setTag(result.cover);
					ImagerLoaderUtils.getInstance().loaderIamge(result.cover, mCenterBackGround);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressLint("InflateParams")
	private void loadViewForCode() {
		PullToZoomScrollViewEx scrollView = (PullToZoomScrollViewEx) findViewById(R.id.scroll_view);
		this.mHeadView = LayoutInflater.from(this).inflate(R.layout.center_detail_user_c_head_view, null, false);
		this.mZoomView = LayoutInflater.from(this).inflate(R.layout.center_detail_head_zoom_view, null, false);
		this.mContentView = LayoutInflater.from(this).inflate(R.layout.center_detail_user_content_view, null, false);
		scrollView.setHeaderView(mHeadView);
		scrollView.setZoomView(mZoomView);
		scrollView.setScrollContentView(mContentView);
	}

	// Tags used to find fragments to hide. The company fragment is added under the project tag, so
	// a lookup by that tag finds it too.
	private static final String[] fragmentTags = { FRAGMENT_TAG_USER, FRAGMENT_TAG_PROJECT };

	// Hides any visible fragment, then fills the header and shows one fragment, all in a single
	// transaction. Each fragment is created on its first selection and afterwards only shown or
	// hidden. For the logo, ctype picks project or company; any other ctype leaves only the hides,
	// so the container shows nothing.
	public void onSelect(int viewId) {
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		hideFragments(manager, transaction);
		switch (viewId) {
		case R.id.personal_detail_company_logo_iv:
			if ("1".equals(ctype)) {
				initCenterHeadData(projectDetailItem);
				if (centerDetailProjectFragment == null) {
					centerDetailProjectFragment = new CenterDetailProjectFragment();
					transaction.add(R.id.center_detail_fragment_container, centerDetailProjectFragment, FRAGMENT_TAG_PROJECT);
				}
				transaction.show(centerDetailProjectFragment);
			} else if ("2".equals(ctype)) {
				initCenterHeadData(company);
				if (companyFragment == null) {
					companyFragment = new CenterDetailCompanyFragment();
					transaction.add(R.id.center_detail_fragment_container, companyFragment, FRAGMENT_TAG_PROJECT);
				}
				transaction.show(companyFragment);
			}
			break;
		case R.id.personal_detail_user_icon_sri:
			initCenterHeadData(userDetail);
			if (centerDetailUserFragment == null) {
				centerDetailUserFragment = new CenterDetailUserFragment();
				transaction.add(R.id.center_detail_fragment_container, centerDetailUserFragment, FRAGMENT_TAG_USER);
			}
			transaction.show(centerDetailUserFragment);
			break;
		}
		transaction.commit();
	}

	// Only fragments that are present and visible are hidden; tags with no fragment are skipped.
	private void hideFragments(FragmentManager fragmentManager, FragmentTransaction transaction) {
		for (int i = 0; i < fragmentTags.length; i++) {
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags[i]);
			if (fragment != null && fragment.isVisible()) {
				transaction.hide(fragment);
			}
		}
	}

	protected int layoutResId() {
		return R.layout.center_detail_activity;
	}

	// Guards run in order: header data not yet shown, no usable video address (empty or the text
	// "null"), and no network. After that the player is shown, the play button shrinks away, and a
	// one-item list holding a single 720P URL is loaded.
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personal_detail_play_iv:
			if(isLoadData){
				ToastUtils.showToast("请稍等页面加载完成...");
				return ;
			}
			if (TextUtils.isEmpty(vurl)||vurl==null||"null".equals(vurl))
				return;
			if (!YiJianUtils.isNetworkAvailable()) {
				ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
				return;
			}
			mPlayerRoot.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setAutoHideController(true);
			ScaleAnimationHelper.getInstance().ScaleInAnimation(mCenterDetailPlayIV);
			Video video = new Video();
			VideoUrl videoUrl = new VideoUrl();
			videoUrl.setFormatName("720P");
			videoUrl.setFormatUrl(vurl);
			ArrayList<VideoUrl> videoUrls = new ArrayList<VideoUrl>();
			videoUrls.add(videoUrl);
			video.setVideoName("name");
			video.setVideoUrl(videoUrls);
			ArrayList<Video> videoArrayList = new ArrayList<Video>();
			videoArrayList.add(video);
			mSuperVideoPlayer.loadMultipleVideo(videoArrayList, 0, 0, 0);
			break;
		}
	}

	// Only message 116 with a String body is handled, and arg1 carries the request code. User,
	// company and project replies are saved raw under their own cache keys before parsing.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				if (msg.obj instanceof String) {
					switch (msg.arg1) {
					case 1120:
						SpUtils.getInstance().save("center_detail_user_cache", (String) msg.obj);
						parseUserData((String) msg.obj);

						break;

					case 1121:
						SpUtils.getInstance().save("center_detail_company_cache", (String) msg.obj);
						parseCompanyData((String) msg.obj);
						break;
					case 1122:
						SpUtils.getInstance().save("center_detail_project_cache", (String) msg.obj);
						parseProjectData((String) msg.obj);
						break;
					case 1124:
						ToastUtils.showToast("关注成功");
						break;
					case 1132:
						parsePostBpData((String) msg.obj);
						break;
					}
				}
				break;
			}
		};
	};

	// True from initView until some initCenterHeadData overload reaches its end; playback is
	// refused until then.
	private boolean isLoadData;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopDLNAService();
		// Drops queued replies so that no parse runs after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	};

	// Close restores the play button and returns to portrait. The page switch toggles between
	// portrait with a shrunk player and landscape with an expanded one. Finish hides the player
	// without changing orientation.
	private SuperVideoPlayer.VideoPlayCallbackImpl mVideoPlayCallback = new SuperVideoPlayer.VideoPlayCallbackImpl() {
		public void onCloseVideo() {
			mSuperVideoPlayer.close();
			mCenterDetailPlayIV.setVisibility(View.VISIBLE);
			mSuperVideoPlayer.setVisibility(View.GONE);
			mPlayerRoot.setVisibility(View.GONE);
			ScaleAnimationHelper.getInstance().ScaleOutAnimation(mCenterDetailPlayIV);
			resetPageToPortrait();
		}

		public void onSwitchPageType() {
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				mSuperVideoPlayer.setPageType(MediaController.PageType.EXPAND);
			}
		}

		public void onPlayFinish() {
			mSuperVideoPlayer.setVisibility(View.GONE);
			mPlayerRoot.setVisibility(View.GONE);
			ScaleAnimationHelper.getInstance().ScaleOutAnimation(mCenterDetailPlayIV);
		}
	};

	// Does nothing until the player exists. Landscape sets fullscreen and sizes the player from
	// DensityUtil, with the local names crossed: the layout height takes getHeightInPx and the
	// width takes getWidthInPx. Portrait clears fullscreen and the no-limits flag and sizes the
	// player to full width by 200 dp.
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mSuperVideoPlayer == null)
			return;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().getDecorView().invalidate();
			float height = DensityUtil.getWidthInPx(this);
			float width = DensityUtil.getHeightInPx(this);
			mSuperVideoPlayer.getLayoutParams().height = (int) width;
			mSuperVideoPlayer.getLayoutParams().width = (int) height;
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

			float width = DensityUtil.getWidthInPx(this);
			float height = DensityUtil.dip2px(this, 200.0f);
			mSuperVideoPlayer.getLayoutParams().height = (int) height;
			mSuperVideoPlayer.getLayoutParams().width = (int) width;
		}
	}

	// Acts only when landscape was requested, so closing a video in portrait leaves orientation
	// alone.
	private void resetPageToPortrait() {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			mSuperVideoPlayer.setPageType(MediaController.PageType.SHRINK);
		}
	}

	private void startDLNAService() {
		// Empties DLNAContainer before the service starts; stopDLNAService in onDestroy is the
		// matching stop.
		DLNAContainer.getInstance().clear();
		Intent dlnaIntent = new Intent(getApplicationContext(), DLNAService.class);
		startService(dlnaIntent);
	}

	private void stopDLNAService() {
		Intent dlnaIntent = new Intent(getApplicationContext(), DLNAService.class);
		stopService(dlnaIntent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end calls pair with onPause, so analytics counts the time spent on this
		// page.
		MobclickAgent.onPageStart("Android_personlPage");
		MobclickAgent.onResume(mContext); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_personlPage");
		MobclickAgent.onPause(mContext);
		this.mSuperVideoPlayer.pausePlay(true);
	}
}
