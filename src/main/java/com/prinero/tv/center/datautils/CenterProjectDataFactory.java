/*
 * Binds the views of a project or company detail screen and fills them from project data, through
 * one shared instance. Each section has an init...View method, which looks up its views in an
 * inflated layout and keeps them in fields, and an init...Data method, which shows the section,
 * fills it and sets its click handling. The View call for a section must come before its Data
 * call, because the Data methods use those fields without null checks. Clicks open links through
 * ACTION_VIEW, profile and company screens, an image gallery, or a chat with the project's
 * recommending user.
 */
package com.prinero.tv.center.datautils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinero.lib.leanchatlib.model.LeanchatUser;
import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout.OnTagClickListener;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterCompanyDetailActivity;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.center.adapter.CenterDtailFinancingListAdpter;
import com.prinero.tv.center.adapter.CenterDtailInvestorListAdpter;
import com.prinero.tv.center.adapter.FootListAdpter;
import com.prinero.tv.center.adapter.TeamListAdpter;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.chat.service.CacheService;
import com.prinero.tv.domain.CompanyDetailBean;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.domain.ProjectDetailItemBean.Feed;
import com.prinero.tv.domain.ProjectDetailItemBean.Financing;
import com.prinero.tv.domain.ProjectDetailItemBean.Investor;
import com.prinero.tv.domain.ProjectDetailItemBean.ProjectDetailItem;
import com.prinero.tv.domain.ProjectDetailItemBean.Team;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.project.IamgesActivity;
import com.prinero.tv.utils.URLUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CenterProjectDataFactory {
	public boolean fadeHeader = true;
	/**
	 * The one instance handed out by getInstance. Its view fields belong to whichever screen last
	 * called the init...View methods, so two screens using it at once overwrite each other's
	 * views.
	 */
	private static CenterProjectDataFactory instance;
	public TextView mProjetctFoundtime;
	public TextView mProjetctFoundtimestr;
	public TextView mProjetctTeam;
	public TextView mProjetctTeamstr;
	public TextView mCenterProjectIndustry;
	public TextView mCenterProjectCompanyAdress;
	public TextView mCenterProjectCompanyStage;
	public TextView mCenterProjectCompanyOpStatus;
	public ImageView mProjetctWebLink;
	public ImageView mProjetctAndroidLink;
	public ImageView mProjetctBPLink;
	public TextView mProjetctAmount;
	public TextView mProjetctAmountstr;

	public LayoutInflater mInflater;
	private View mCenterProjectBackground;
	private View mCenterProjectProcess;
	private View mCenterProjectAdvantage;
	private View mCenterProjectImages;

	private TextView mCenterDetailProjectBackgroundTV;
	private TextView mCenterDetailProjectProcessTV;
	private TextView mCenterDetailProjectAdvantageTV;
	private TextView mProjetctImagesTip;

	/**
	 * There are only four image slots, so initCenterProjectImagesData shows at most the first four
	 * URLs of a list.
	 */
	public ImageView image0, image1, image2, image3;
	public TextView mProjectDescrible;

	public OnClickTagFlowLayout mFootList;
	private View mCenterDetailProjectFoot;
	private View mCenterDetailProjectFinancingFoot;
	public View mSummaryCompany;
	public TextView mPersonalDetailUserNameTV;
	public TextView mPersonalDetailUserCompanyTV;
	public ImageView mPersonalDetailCompanyIconIV;
	public TextView mPersonalDetailCompanyNameTV;
	public TextView mPersonalDetailCompanySummaryTV;
	public TextView mPersonalDetailCompanyTagTV;
	public ImageView mPersonalDetailPlayIV;
	public SelectableRoundedImageView mPersonalDetailUserIconSRI;
	private View mProjetctWebLinkRoot;
	private View mProjetctAndroidLinkRoot;
	private View mProjetctBPLinkRoot;
	private LinearLayout mProjetctImagesRoot;
	public OnClickTagFlowLayout mTeamList;
	private View mCenterDetailProjectTeamRoot;
	public ScrollView mScrollview;
	public ImageView mAddTag;

	private View mCenterDetailProjectInvestors;
	private OnClickTagFlowLayout mInvestorsList;
	private OnClickTagFlowLayout mFinancingFootList;

	/**
	 * The image list from the latest initCenterProjectImagesData call that got a supported item.
	 * Each click listener captures its own copy of the reference.
	 */
	private List<String> proimgs;

	/**
	 * Creates the instance lazily on first use. Being synchronized, it creates only one instance
	 * even if two threads call it first at the same time.
	 */
	public synchronized static CenterProjectDataFactory getInstance() {
		if (instance == null) {
			instance = new CenterProjectDataFactory();
		}
		return instance;
	}

	/**
	 * Drops the shared instance when the screen that bound its views is destroyed, so those views
	 * and their activity are not kept; the next getInstance starts empty.
	 */
	public synchronized static void release() {
		instance = null;
	}

	/**
	 * The passed view must contain all of these ids, because initCenterProjectInfoData writes to
	 * each field without checking it.
	 */
	public void initCenterProjectInfoView(View view) {
		mCenterProjectIndustry = (TextView) view.findViewById(R.id.tv_project_detail_company_industry);
		mCenterProjectCompanyAdress = (TextView) view.findViewById(R.id.tv_project_detail_company_address);
		mCenterProjectCompanyStage = (TextView) view.findViewById(R.id.tv_project_detail_company_stage);
		mCenterProjectCompanyOpStatus = (TextView) view.findViewById(R.id.tv_project_detail_company_operation);
		mProjetctAmount = (TextView) view.findViewById(R.id.tv_project_amount);
		mProjetctAmountstr = (TextView) view.findViewById(R.id.tv_project_amountstr);
		mProjetctFoundtime = (TextView) view.findViewById(R.id.tv_project_foundtime);
		mProjetctFoundtimestr = (TextView) view.findViewById(R.id.tv_project_foundtimestr);
		mProjetctTeam = (TextView) view.findViewById(R.id.tv_project_team);
		mProjetctTeamstr = (TextView) view.findViewById(R.id.tv_project_teamstr);
	}

	public void initCenterProjectBackGroundView(View view) {
		mCenterProjectBackground = view.findViewById(R.id.center_detail_project_background);
		mCenterDetailProjectBackgroundTV = (TextView) view.findViewById(R.id.center_detail_project_background_tv);
	}

	/**
	 * Makes the background section visible and shows the item's intro.
	 * initCenterProjectBackGroundView must have run first.
	 */
	public void initCenterProjectBackGroundData(ProjectDetailItem projectDetailItem) {
		mCenterProjectBackground.setVisibility(View.VISIBLE);
		mCenterDetailProjectBackgroundTV.setText(projectDetailItem.intro);
	}

	public void initCenterProjectProcessView(View view) {
		mCenterProjectProcess = view.findViewById(R.id.center_detail_project_process);
		mCenterDetailProjectProcessTV = (TextView) view.findViewById(R.id.center_detail_project_process_tv);
	}

	/**
	 * Same pattern as the background section, using the process text.
	 */
	public void initCenterProjectProcessData(ProjectDetailItem projectDetailItem) {
		mCenterProjectProcess.setVisibility(View.VISIBLE);
		mCenterDetailProjectProcessTV.setText(projectDetailItem.process);
	}

	public void initCenterProjectAdvantageView(View view) {
		mCenterProjectAdvantage = view.findViewById(R.id.center_detail_project_advantage);
		mCenterDetailProjectAdvantageTV = (TextView) view.findViewById(R.id.center_detail_project_advantage_tv);
	}

	/**
	 * Same pattern, using the advantage text.
	 */
	public void initCenterProjectAdvantageData(ProjectDetailItem projectDetailItem) {
		mCenterProjectAdvantage.setVisibility(View.VISIBLE);
		mCenterDetailProjectAdvantageTV.setText(projectDetailItem.advantage);
	}

	/**
	 * Keeps both the icons, whose background shows whether a link exists, and their parent rows,
	 * which take the clicks.
	 */
	public void initCenterProjectLinkView(View view) {
		mProjetctWebLink = (ImageView) view.findViewById(R.id.iv_project_detail_web_link);
		mProjetctWebLinkRoot = view.findViewById(R.id.ll_project_detail_web_link);

		mProjetctAndroidLink = (ImageView) view.findViewById(R.id.iv_project_detail_android_link);
		mProjetctAndroidLinkRoot = view.findViewById(R.id.ll_project_detail_android_link);

		mProjetctBPLink = (ImageView) view.findViewById(R.id.iv_project_detail_bp_link);
		mProjetctBPLinkRoot = view.findViewById(R.id.ll_project_detail_bp_link);

	}

	/**
	 * Each call replaces the listeners set by the previous call. The listeners capture this
	 * context and item until the next call.
	 */
	private void setCenterProjetcLinkListener(final Context context, final ProjectDetailItem projectDetailItem) {
		mProjetctWebLinkRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (projectDetailItem != null) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// Uri.parse throws on a null website. That exception and a missing handler
						// for the URL both end in the catch below, so the click does nothing.
						Uri url = Uri.parse(projectDetailItem.website);
						intent.setData(url);
						context.startActivity(intent);
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		});

		mProjetctAndroidLinkRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (projectDetailItem != null) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri url = Uri.parse(projectDetailItem.app);
						intent.setData(url);
						context.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		mProjetctBPLinkRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current user's id, or "" if none is stored. The recommending user of the
				// project opens the BP directly. For example, if myId and recuserid are both "15"
				// and bpurl is a real URL, the URL opens and the method returns. If bpurl is "" or
				// "null", the identity check below decides what happens.
				String myId = SpUtils.getInstance().getString("userid", "");
				if (myId.equals(projectDetailItem.recuserid) && !"".equals(projectDetailItem.bpurl) && !"null".equals(projectDetailItem.bpurl) && projectDetailItem.bpurl != null) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri url = Uri.parse(projectDetailItem.bpurl);
					intent.setData(url);
					context.startActivity(intent);
					return;
				}
				// The default of "0" sends a user with no stored identity to the toast, which says
				// only verified investors can view the BP.
				String identity = SpUtils.getInstance().getString("identity", "0");
				if ("2".equals(identity)) {
					// Identity "2" with applystatus "2" opens the BP URL if there is a usable one,
					// and does nothing otherwise. Identity "2" with any other status opens a chat
					// with the recommender to apply.
					if ("2".equals(projectDetailItem.applystatus)) {// 申请通过的投资人可以立刻看见链接地址
						try {
							if (projectDetailItem != null && (projectDetailItem.bpurl != null && !"".equals(projectDetailItem.bpurl) && !"null".equals(projectDetailItem.bpurl))) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri url = Uri.parse(projectDetailItem.bpurl);
								intent.setData(url);
								context.startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {// 申请未通过
						goToChatPage(projectDetailItem, context);
					}
				} else {
					ToastUtils.showToast("只有认证投资人可以查看项目BP，如需查看请先认证投资人身份");
				}
			}
		});
	}

	/**
	 * Sets the listeners first, whatever the link values are. Each icon then gets its pressed
	 * drawable when its link is a non-empty string other than "null", and its normal drawable
	 * otherwise. For example, a website of "null" shows the normal web icon, but clicking it still
	 * runs the listener.
	 */
	public void initCenterProjectLinkData(Context context, ProjectDetailItem projectDetailItem) {
		setCenterProjetcLinkListener(context, projectDetailItem);
		if (projectDetailItem.website != null && !"".equals(projectDetailItem.website) && !"null".equals(projectDetailItem.website)) {
			mProjetctWebLink.setBackgroundResource(R.drawable.project_detail_web_link_pressed);
		} else {
			mProjetctWebLink.setBackgroundResource(R.drawable.project_detail_web_link_normal);
		}

		if (projectDetailItem.app != null && !"".equals(projectDetailItem.app) && !"null".equals(projectDetailItem.app)) {
			mProjetctAndroidLink.setBackgroundResource(R.drawable.project_detail_android_link_pressed);
		} else {
			mProjetctAndroidLink.setBackgroundResource(R.drawable.project_detail_android_link_normal);
		}

		if (projectDetailItem.bpurl != null && !"".equals(projectDetailItem.bpurl) && !"null".equals(projectDetailItem.bpurl)) {
			mProjetctBPLink.setBackgroundResource(R.drawable.project_detail_bp_link_pressed);
		} else {
			mProjetctBPLink.setBackgroundResource(R.drawable.project_detail_bp_link_normal);
		}
	}

	/**
	 * The image section uses one parent row for clicks, a tip text for the count, and four fixed
	 * slots.
	 */
	public void initCenterProjectImagesView(View view) {
		mCenterProjectImages = view.findViewById(R.id.center_detail_project_images);
		mProjetctImagesRoot = (LinearLayout) view.findViewById(R.id.ll_project_images_root);
		mProjetctImagesTip = (TextView) view.findViewById(R.id.project_detail_images_tip);

		image0 = (ImageView) view.findViewById(R.id.image0);
		image1 = (ImageView) view.findViewById(R.id.image1);
		image2 = (ImageView) view.findViewById(R.id.image2);
		image3 = (ImageView) view.findViewById(R.id.image3);
	}

	public void initCenterDetailFootView(View view) {
		mCenterDetailProjectFoot = view.findViewById(R.id.center_detail_project_foot);
		mFootList = (OnClickTagFlowLayout) view.findViewById(R.id.lv_project_detail_foot_listview);
	}

	public void initCenterDetailTeamView(View view) {
		mCenterDetailProjectTeamRoot = view.findViewById(R.id.center_detail_project_team_root);
		mTeamList = (OnClickTagFlowLayout) view.findViewById(R.id.lv_project_detail_team_listview);
	}

	public void initCenterDetailInvestorsView(View view) {
		mCenterDetailProjectInvestors = view.findViewById(R.id.center_detail_project_investors);
		mInvestorsList = (OnClickTagFlowLayout) view.findViewById(R.id.center_detail_project_investors_sdlv);
	}

	/**
	 * The adapter and the click listener share the same investors list, so a tag's position
	 * indexes the investor it shows. A failure during setup is only printed. The section is still
	 * made visible first.
	 */
	public void initCenterDetailInvestorsData(final Context context, final List<Investor> investors) {
		try {
			mCenterDetailProjectInvestors.setVisibility(View.VISIBLE);
			mInvestorsList.setAdapter(new CenterDtailInvestorListAdpter(context, investors));
			mInvestorsList.setOnTagClickListener(new OnTagClickListener() {

				@Override
				public boolean onTagClick(View view, int position, FlowLayout parent) {
					// A type of "1" opens a person's detail screen by id. A type of "2" opens a
					// company screen, passing the investor field as "cid". Any other type does
					// nothing. An id of "0", "null" or null shows a toast instead.
					Investor investor = investors.get(position);
					if ("1".equals(investor.type)) {// 个人
						if ("0".equals(investor.id) || "null".equals(investor.id) || investor.id == null) {
							ToastUtils.showToast("Ta还没入驻一见");
						} else {
							Intent intent = new Intent(context, CenterDetailActivity.class);
							intent.putExtra("userid", investor.id);
							context.startActivity(intent);
						}
					} else if ("2".equals(investor.type)) {// 企业
						if ("0".equals(investor.investor) || "null".equals(investor.investor) || investor.investor == null) {
							ToastUtils.showToast("暂无公司信息");
						} else {
							Intent intent = new Intent(context, CenterCompanyDetailActivity.class);
							intent.putExtra("cid", investor.investor);
							context.startActivity(intent);
						}
					}
					// Returning false reports the tag click as not consumed. The feed list below
					// returns true.
					return false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initCenterDetailFinancingView(View view) {
		mCenterDetailProjectFinancingFoot = view.findViewById(R.id.center_detail_project_financing_foot);
		mFinancingFootList = (OnClickTagFlowLayout) view.findViewById(R.id.center_detail_project_financing_foot_sdlv);
	}

	/**
	 * Shows the financing section with an adapter over the given list. No click handling is set
	 * for it.
	 */
	public void initCenterDetailFinancingData(Context context, List<Financing> financings) {
		mCenterDetailProjectFinancingFoot.setVisibility(View.VISIBLE);
		mFinancingFootList.setAdapter(new CenterDtailFinancingListAdpter(context, financings));
	}

	/**
	 * Accepts either a ProjectDetailItem or a CompanyDetailBean.Company. For any other object, the
	 * section is made visible and the method returns before filling anything. The suffix is
	 * appended to every image URL before loading.
	 */
	public void initCenterProjectImagesData(Object obj, final Context context) {
		String suffix = "";
		mCenterProjectImages.setVisibility(View.VISIBLE);
		if (obj instanceof ProjectDetailItemBean.ProjectDetailItem) {
			proimgs = ((ProjectDetailItemBean.ProjectDetailItem) obj).proimgs;
			suffix = ((ProjectDetailItemBean.ProjectDetailItem) obj).suffix;
		} else if (obj instanceof CompanyDetailBean.Company) {
			proimgs = ((CompanyDetailBean.Company) obj).proimgs;
			suffix = ((CompanyDetailBean.Company) obj).suffix;
		} else {
			return;
		}
		// The tip shows the total number of images, even when it is more than the four slots can
		// show.
		mProjetctImagesTip.setText(String.valueOf(proimgs.size()));
		// A final local copy is needed for the anonymous listener. It also keeps the listener on
		// this list even if proimgs is reassigned later.
		final List<String> images = proimgs;
		mProjetctImagesRoot.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IamgesActivity.class);
				Bundle bundle = new Bundle();
				// The list is captured when this listener is set, so a later call for another
				// item does not change what this listener opens.
				bundle.putSerializable("proimgs", (Serializable) images);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// getDimension returns pixels as a float. The cast truncates it, and the result is the
		// fixed height of every slot.
		int height = (int) context.getResources().getDimension(R.dimen.center_detial_image_hight);
		// Slot i gets image i for i from 0 to 3. Indexes from 4 on hit the default case and are
		// skipped. For example, with a height of 100 and six images, the tip reads "6", four slots
		// are 100 pixels tall and up to 500 wide, and images 4 and 5 are not shown. The loop only
		// makes slots visible and never hides one.
		for (int i = 0; i < proimgs.size(); i++) {
			switch (i) {
			case 0:
				image0.setVisibility(View.VISIBLE);
				LayoutParams lp0 = image0.getLayoutParams();
				lp0.width = LayoutParams.WRAP_CONTENT;
				lp0.height = height;
				image0.setLayoutParams(lp0);
				image0.setMaxHeight(height);
				// The width wraps the image's content but is capped at five times the height, so
				// wide images stay within that ratio.
				image0.setMaxWidth(height * 5);

				ImagerLoaderUtils.getInstance().loaderIamge(proimgs.get(i) + suffix, image0);

				break;
			case 1:
				image1.setVisibility(View.VISIBLE);
				LayoutParams lp1 = image1.getLayoutParams();
				lp1.width = LayoutParams.WRAP_CONTENT;
				lp1.height = height;
				image1.setLayoutParams(lp1);
				image1.setMaxHeight(height);
				image1.setMaxWidth(height * 5);
				ImagerLoaderUtils.getInstance().loaderIamge(proimgs.get(i) + suffix, image1);

				break;
			case 2:
				image2.setVisibility(View.VISIBLE);
				LayoutParams lp2 = image2.getLayoutParams();
				lp2.width = LayoutParams.WRAP_CONTENT;
				lp2.height = height;
				image2.setMaxHeight(height);
				image2.setMaxWidth(height * 5);
				image2.setLayoutParams(lp2);
				ImagerLoaderUtils.getInstance().loaderIamge(proimgs.get(i) + suffix, image2);
				break;
			case 3:
				image3.setVisibility(View.VISIBLE);
				LayoutParams lp3 = image3.getLayoutParams();
				lp3.width = LayoutParams.WRAP_CONTENT;
				lp3.height = height;
				image3.setLayoutParams(lp3);
				image3.setMaxHeight(height);
				image3.setMaxWidth(height * 5);
				ImagerLoaderUtils.getInstance().loaderIamge(proimgs.get(i) + suffix, image3);
				break;

			default:
				break;
			}
		}
	}

	/**
	 * A null item leaves every field unchanged. The stage text joins fstatus and stage with no
	 * separator, so "X" and "Y" show as "XY".
	 */
	public void initCenterProjectInfoData(ProjectDetailItem projectDetailItem) {
		if (projectDetailItem != null) {
			mCenterProjectIndustry.setText(projectDetailItem.industry);
			mCenterProjectCompanyAdress.setText(projectDetailItem.area);
			mCenterProjectCompanyStage.setText(projectDetailItem.fstatus + projectDetailItem.stage);
			mCenterProjectCompanyOpStatus.setText(projectDetailItem.ostatus);
			// Only an exact empty string counts as missing here. In that case the secret text
			// replaces the value and the unit label is hidden. The amount and foundtime blocks
			// below follow the same rule, each with its own unit label.
			if ("".equals(projectDetailItem.scale)) {
				mProjetctTeam.setText(projectDetailItem.secret);
				mProjetctTeamstr.setVisibility(View.GONE);
			} else {
				mProjetctTeam.setText(projectDetailItem.scale);
				mProjetctTeamstr.setText(projectDetailItem.scalestr);
				mProjetctTeamstr.setVisibility(View.VISIBLE);
			}
			if ("".equals(projectDetailItem.amount)) {
				mProjetctAmount.setText(projectDetailItem.secret);
				mProjetctAmountstr.setVisibility(View.GONE);
			} else {
				mProjetctAmount.setText(projectDetailItem.amount);
				mProjetctAmountstr.setText(projectDetailItem.amountstr);
				mProjetctAmountstr.setVisibility(View.VISIBLE);
			}
			if ("".equals(projectDetailItem.foundtime)) {
				mProjetctFoundtime.setText(projectDetailItem.secret);
				mProjetctFoundtimestr.setVisibility(View.GONE);
			} else {
				mProjetctFoundtime.setText(projectDetailItem.foundtime);
				mProjetctFoundtimestr.setText(projectDetailItem.foundtimestr);
				mProjetctFoundtimestr.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * The adapter and the listener share the feeds list, so position indexes the clicked feed. A
	 * null list is passed to the adapter as it is, and the click handler ignores it.
	 */
	public void initCenterDetailFootData(final List<com.prinero.tv.domain.ProjectDetailItemBean.Feed> feeds, final Context context) {
		mCenterDetailProjectFoot.setVisibility(View.VISIBLE);
		FootListAdpter footListAdpter = new FootListAdpter(context, feeds);
		mFootList.setAdapter(footListAdpter);
		mFootList.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				if (feeds != null) {
					Feed feed = feeds.get(position);
					// A feed opens only if its link is non-empty and not the string "null". A
					// failure to start the view is caught and printed.
					if (feed.link != null && !TextUtils.isEmpty(feed.link) && !"null".equals(feed.link)) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						Uri url = Uri.parse(feed.link);
						intent.setData(url);
						try {
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Returning true marks the tag click as consumed.
				return true;
			}
		});

	}

	/**
	 * Clicking a member opens that member's detail screen when user_id is set. An id of "0",
	 * "null" or null shows a toast instead.
	 */
	public void initCenterDetailTeamData(final List<Team> teams, final Context context) {
		mCenterDetailProjectTeamRoot.setVisibility(View.VISIBLE);
		TeamListAdpter teamListAdpter = new TeamListAdpter(context, teams);
		mTeamList.setAdapter(teamListAdpter);
		mTeamList.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position, FlowLayout parent) {
				String user_id = teams.get(position).user_id;
				if ("0".equals(user_id) || "null".equals(user_id) || user_id == null) {
					ToastUtils.showToast("Ta还没入驻！");
				} else {
					Intent intent = new Intent(context, CenterDetailActivity.class);
					intent.putExtra("userid", user_id);
					context.startActivity(intent);
				}
				return false;
			}
		});

	}

	/**
	 * Opens a chat with the project's recommending user. The member id is recuserid with the
	 * "yju_" prefix, and that same id is used for the cache lookup and the chat extra.
	 */
	public void goToChatPage(ProjectDetailItem projectDetailItem, Context context) {
		String otherId = "yju_" + projectDetailItem.recuserid;
		// 缓存该用户
		LeanchatUser othserUser = CacheService.lookupUser(otherId);
		// The user is registered only if not cached yet. It is built from the item's recommender
		// fields, so the chat can show the name, avatar, position and company. An existing cached
		// entry is kept as it is, not updated.
		if (othserUser == null) {
			othserUser = new LeanchatUser();
			othserUser.setObjectId("yju_" + projectDetailItem.recuserid);
			othserUser.setUserid(projectDetailItem.recuserid);
			othserUser.setUsername(projectDetailItem.recusername);
			othserUser.setAvatar(projectDetailItem.avatar);
			othserUser.setPosition(projectDetailItem.position);
			othserUser.setCompany(projectDetailItem.company);
			CacheService.registerUser(othserUser);
		}
		Intent intent = new Intent(context, ChatRoomActivity.class);
		// The chat screen receives the apply URL, the avatar, the nickname, the member id, and the
		// "project_bp" key under "gokey".
		String applyUrl = getApplyUrl(projectDetailItem);
		intent.putExtra("applyUrl", applyUrl);
		intent.putExtra("avatar", projectDetailItem.avatar);
		intent.putExtra("nickname", projectDetailItem.recusername);
		intent.putExtra(Constants.MEMBER_ID, otherId);
		intent.putExtra("gokey", "project_bp");
		context.startActivity(intent);
	}

	/**
	 * Builds the apply URL from the parameter map supplied by URLUtils. It adds the stored token,
	 * or "" if none is stored, and the recommender's id as uid. URLUtils then combines these with
	 * the code and the "apply" action.
	 */
	private String getApplyUrl(ProjectDetailItem projectDetailItem) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		uMap.put("uid", projectDetailItem.recuserid);
		String applyUrl = URLUtils.getInstance().getURL(1106, "apply", uMap);
		return applyUrl;
	}

}
