/*
 * Shows one project's summary: an intro header with funding, team size, founding time, up to four
 * images and link icons, then company fields, a team list, a feed timeline and a tag cloud.
 * onCreateView only looks up and stores views; initData must be called afterwards with a non-null
 * project item to fill them, and it snapshots the login token and project id used by later clicks.
 * Tag clicks and new tags send requests that are handed mHandler, and handled replies flow through
 * parseReult, which rebuilds the shared tags, tag names and selection list and pushes them into
 * the tag adapter. Link clicks open ACTION_VIEW intents, while the business-plan link also checks
 * login, ownership and approval state and otherwise opens a chat.
 */
package com.prinero.tv.project;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prinero.lib.avi.AVLoadingIndicatorView;
import com.prinero.lib.leanchatlib.model.LeanchatUser;
import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.lib.stickylistheaders.StickyListHeadersListView;
import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.lib.view.flowlayout.TagFlowLayout;
import com.prinero.lib.view.flowlayout.TagFlowLayout.OnSelectListener;
import com.prinero.lib.view.flowlayout.TagFlowLayout.OnTagClickListener;
import com.prinero.lib.widget.ScrollDisabledListView;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.chat.service.CacheService;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.domain.ProjectDetailItemBean.Feed;
import com.prinero.tv.domain.ProjectDetailItemBean.Tags;
import com.prinero.tv.domain.ProjectDetailItemBean.Team;
import com.prinero.tv.domain.TagsBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.EntryLoginActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Tab Fragment
 */
@SuppressLint({ "ViewHolder", "InflateParams" })
public class ProjectSummaryFragment extends Fragment implements
		StickyListHeadersListView.OnStickyHeaderOffsetChangedListener,
		StickyListHeadersListView.OnStickyHeaderChangedListener,
		OnClickListener {

	// Captured in onCreate and used for inflation, dialogs and intents, so it is null until
	// onCreate has run.
	private FragmentActivity mActivity;
	private View mHeaderView;
	// Always true here; gates the alpha fade in onStickyHeaderOffsetChanged.
	private boolean fadeHeader = true;
	private View mSummaryTeamview;
	private View mSummaryTagsview;
	private View mSummaryFootview;

	private ScrollView mScrollview;
	private ScrollDisabledListView mTeamList;
	private TagFlowLayout mFlowLayout;
	private ImageView mAddTag;
	private ScrollDisabledListView mFootList;

	private TextView mProjectDescrible;// 项目简介

	private TextView mProjetctAmount;// 项目融资
	private TextView mProjetctAmountstr;

	private TextView mProjetctTeam;// 团队规模
	private TextView mProjetctTeamstr;

	private TextView mProjetctFoundtime;// 开始时间
	private TextView mProjetctFoundtimestr;

	private FrameLayout mProjetctImagesRoot;
	private LinearLayout mProjetctImages;// 项目图

	private ImageView mProjetctWebLink;// 链接
	private ImageView mProjetctiOSLink;
	private ImageView mProjetctAndroidLink;
	private ImageView mProjetctBPLink;

	// Reused by the link cases in onClick; each click overwrites it with a new intent.
	private Intent intent;// 链接跳转
	// Set by initData and read by every init*Data method, onClick, goToChatPage and getApplyUrl.
	private ProjectDetailItemBean.ProjectDetailItem mProjectDetailDatas;
	// Shared with TeamListAdpter, which reads this field on every bind rather than keeping its own
	// copy.
	private List<ProjectDetailItemBean.Team> teams;
	private List<Feed> feeds;
	// Same list object as the project item's tags; parseReult clears and refills it in place, so
	// the project item sees the change too.
	private List<Tags> tags;
	// Display names kept index-aligned with tags, so position i in the flow layout means
	// tags.get(i).
	private List<String> tagStrs;
	// Indices into tags whose ismine is "1"; created in initOrganizedView and cleared before each
	// rebuild.
	private List<Integer> selected;
	/**
	 * image
	 */
	private ImageView image0;
	// image0 to image3 are the four fixed image slots filled by initHeaderViewData; entries in
	// proimgs past the fourth get no view.
	private ImageView image1;
	private ImageView image2;
	private ImageView image3;
	// Built once by the first initOrganized call and reused by later calls.
	private AlertDialog dialog;
	private LayoutInflater mInflater;
	private TextView mProjectCompanyIndustry;
	private TextView mProjectCompanyAdress;
	private TextView mProjectCompanyStage;
	private TextView mProjectCompanyOpStatus;
	private String pid;
	// Snapshot of the stored login token taken in initData; an empty value means not logged in for
	// every check that reads this field.
	private String userToken;
	private TagAdapter<String> tagAdapter;
	// Created with the no-argument Handler constructor, so it runs on the looper of the thread
	// that constructs the fragment.
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only messages whose what equals 116 are parsed; any other message is ignored.
			if (msg.what == 116) {
				String result = (String) msg.obj;
				parseReult(result);
			}
		};
	};

	public static ProjectSummaryFragment newInstance() {
		ProjectSummaryFragment tabFragment = new ProjectSummaryFragment();
		return tabFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Taken here so later code has a host activity without calling getActivity each time.
		mActivity = getActivity();

	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.project_detail_fragment_root,
				container, false);
		mScrollview = (ScrollView) view
				.findViewById(R.id.id_stickynavlayout_innerscrollview);
		mHeaderView = view.findViewById(R.id.project_detail_summary_head);

		mSummaryCompany = view.findViewById(R.id.project_detail_summary_company);
		mSummaryTeamview = view
				.findViewById(R.id.project_detail_summary_team_container);
		mSummaryFootview = view
				.findViewById(R.id.project_detail_summary_foot_container);
		mSummaryTagsview = view.findViewById(R.id.project_detail_summary_tags);

		// initHeaderView must run after mHeaderView is assigned above, because it looks up the
		// images and link rows inside that view; initOrganizedView creates the selected list that
		// initOrganized later clears.
		initHeaderView(view);
		initTeamDataView(view);
		initCompanyDataView(view);
		initFootDataNiew(view);
		initOrganizedView(view);
		return view;
	}

	private View mSummaryCompany;

	private void initCompanyDataView(View view) {
		mProjectCompanyIndustry = (TextView) view
				.findViewById(R.id.tv_project_detail_company_industry);
		mProjectCompanyAdress = (TextView) view
				.findViewById(R.id.tv_project_detail_company_address);
		mProjectCompanyStage = (TextView) view
				.findViewById(R.id.tv_project_detail_company_stage);
		mProjectCompanyOpStatus = (TextView) view
				.findViewById(R.id.tv_project_detail_company_operation);
	}

	private void initFootDataNiew(View view) {
		mFootList = (ScrollDisabledListView) view
				.findViewById(R.id.lv_project_detail_foot_listview);
	}

	/**
	 * init view
	 * 
	 * @param view
	 */
	private void initTeamDataView(View view) {
		mTeamList = (ScrollDisabledListView) view
				.findViewById(R.id.lv_project_detail_team_listview);
	}

	/**
	 * 添加标签
	 * 
	 * @param view
	 */
	private void initOrganizedView(View view) {
		// Created here so it exists before initData calls initOrganized.
		selected = new ArrayList<Integer>();
		mInflater = LayoutInflater.from(mActivity);
		mAddTag = (ImageView) view.findViewById(R.id.iv_project_summary_add_tag);
		mFlowLayout = (TagFlowLayout) view
				.findViewById(R.id.id_project_detail_flowlayout);

	}

	/**
	 * header data init
	 * 
	 * @param view
	 */
	private void initHeaderView(View view) {
		mProjectDescrible = (TextView) view
				.findViewById(R.id.tv_project_describle);

		mProjetctAmount = (TextView) view.findViewById(R.id.tv_project_amount);
		mProjetctAmountstr = (TextView) view
				.findViewById(R.id.tv_project_amountstr);

		mProjetctFoundtime = (TextView) view
				.findViewById(R.id.tv_project_foundtime);
		mProjetctFoundtimestr = (TextView) view
				.findViewById(R.id.tv_project_foundtimestr);

		mProjetctTeam = (TextView) view.findViewById(R.id.tv_project_team);
		mProjetctTeamstr = (TextView) view.findViewById(R.id.tv_project_teamstr);

		mProjetctImagesRoot = (FrameLayout) view
				.findViewById(R.id.fl_project_images_root);
		// Looked up in the header view rather than the root, so the header must be found first.
		mProjetctImages = (LinearLayout) mHeaderView
				.findViewById(R.id.ll_project_images);// photo

		// link
		mHeaderView.findViewById(R.id.ll_project_detail_web_link)
				.setOnClickListener(this);
		// The link rows, like the web row above, all route to this fragment's onClick, which
		// switches on the view id.
		mHeaderView.findViewById(R.id.ll_project_detail_ios_link)
				.setOnClickListener(this);
		mHeaderView.findViewById(R.id.ll_project_detail_android_link)
				.setOnClickListener(this);
		mHeaderView.findViewById(R.id.ll_project_detail_bp_link)
				.setOnClickListener(this);
		mProjetctWebLink = (ImageView) mHeaderView
				.findViewById(R.id.iv_project_detail_web_link);
		mProjetctiOSLink = (ImageView) mHeaderView
				.findViewById(R.id.iv_project_detail_ios_link);
		mProjetctAndroidLink = (ImageView) mHeaderView
				.findViewById(R.id.iv_project_detail_android_link);
		mProjetctBPLink = (ImageView) mHeaderView
				.findViewById(R.id.iv_project_detail_bp_link);

		image0 = (ImageView) mHeaderView.findViewById(R.id.image0);
		image1 = (ImageView) mHeaderView.findViewById(R.id.image1);
		image2 = (ImageView) mHeaderView.findViewById(R.id.image2);
		image3 = (ImageView) mHeaderView.findViewById(R.id.image3);

	}

	/**
	 * data init
	 */
	public void initData(ProjectDetailItemBean.ProjectDetailItem projectDetailItem,String pid) {
		// Precondition: onCreateView has run, since every step below writes into views stored
		// there.
		this.pid = pid;
		// Read once here; a login finished later is not seen until initData runs again.
		userToken = SpUtils.getInstance().getString("token", "");
		this.mProjectDetailDatas = projectDetailItem;
		// Only initCompanyData checks for a null item; the other steps dereference it directly, so
		// projectDetailItem must be non-null.
		initHeaderViewData();
		initCompanyData();
		initTeamData();
		initFootData();
		initOrganized();
	}

	// 公司
	private void initCompanyData() {
		if (mProjectDetailDatas != null) {
			mProjectCompanyIndustry.setText(mProjectDetailDatas.industry);
			mProjectCompanyAdress.setText(mProjectDetailDatas.area);
			mProjectCompanyStage.setText(mProjectDetailDatas.stage);
			mProjectCompanyOpStatus.setText(mProjectDetailDatas.ostatus);

		}

	}

	// 标签
	private void initOrganized() {
		// tags must be non-null, since its size is read right away.
		tags = mProjectDetailDatas.tags;

		tagStrs = new ArrayList<String>();
		// Cleared so a repeated initData call does not keep indices from an earlier tag list.
		selected.clear();
		for (int i = 0; i < tags.size(); i++) {
			Tags tag = tags.get(i);
			tagStrs.add(tag.name);
			// Tags the user already applied are preselected; for example ismine values "0", "1",
			// "1" give selected [1, 2].
			if ("1".equals(tags.get(i).ismine)) {
				selected.add(Integer.valueOf(i));
			}
		}

		tagAdapter = new TagAdapter<String>(tagStrs) {

			@Override
			public View getView(FlowLayout parent, int position, String s) {
				TextView mProjectDetailTag = (TextView) mInflater.inflate(
						R.layout.project_detail_summary_tag_item, mFlowLayout,
						false);
				// Relies on tags and tagStrs sharing indices.
				Tags tag = tags.get(position);
				// Name and count are joined with no separator; name "AI" and count 12 show as
				// "AI12".
				mProjectDetailTag.setText(s + tag.count);
				return mProjectDetailTag;

			}

		};
		mFlowLayout.setAdapter(tagAdapter);
		// Applied after setAdapter so the flow layout starts with the user's own tags marked.
		tagAdapter.setSelectedList(selected);
		mFlowLayout.setOnTagClickListener(new OnTagClickListener() {

			@Override
			public boolean onTagClick(View view, int position,
					FlowLayout parent) {
				Logger.e("mFlowLayout", view + "");
				// When logged in, sends the tag's id and its current ismine with the project id;
				// otherwise opens login with request code 900, carrying pid.
				if (!TextUtils.isEmpty(userToken)) {
					Tags tag = tags.get(position);
					YijianClient.getInstence().ConnectNetIsTags(getActivity(),
							pid, tag.tag_id, tag.ismine, mHandler);
				} else {
					Intent intent = new Intent(mActivity, EntryLoginActivity.class);
					intent.putExtra("pid", pid);
					startActivityForResult(intent, 900);
				}
				// Returning true marks the click as consumed.
				return true;
			}
		});

		mFlowLayout.setOnSelectListener(new OnSelectListener() {

			@Override
			public void onSelected(Set<Integer> selectPosSet) {
			}
		});

		// A fresh dialog view and submit listener are made on each call, while the dialog itself
		// is built only when none exists yet.
		final View mDialogView = mInflater.inflate(
				R.layout.project_detail_summary_add_tag_dialog, null);
		final EditText mProjectTagEdit = (EditText) mDialogView
				.findViewById(R.id.et_project_add_tag);
		TextView mProjectTagSubmit = (TextView) mDialogView
				.findViewById(R.id.bt_project_add_tag);
		if (dialog == null) {
			dialog = new AlertDialog.Builder(mActivity).setView(mDialogView).create();
		}
		mProjectTagSubmit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is trimmed; blank input does nothing and leaves the dialog open.
				String tagStr = mProjectTagEdit.getText().toString().trim();
				if (!TextUtils.isEmpty(tagStr)) {
					// The new name is appended locally at once; tagStrs is replaced when
					// parseReult handles the reply.
					tagStrs.add(tagStr);
					String url = getSaveTagUrl(tagStr);
					// The request is handed mHandler so a reply can come back through the same
					// parse path as tag clicks.
					AsyncHttpClientUtils.getInstence().connectNetSubmit(mActivity,
							url, mHandler);
					if (dialog != null && dialog.isShowing()) {
						dialog.dismiss();
					}
				}

			}
		});

		// Logged-in users get the add-tag dialog; others are sent to login with request code 900
		// and pid.
		mAddTag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(userToken)) {
					if (dialog != null) {
						dialog.show();
					}
				} else {
					Intent intent = new Intent(mActivity, EntryLoginActivity.class);
					intent.putExtra("pid", pid);
					startActivityForResult(intent, 900);
				}

			}
		});

	}

	// Returns an empty string when userToken is empty; otherwise builds a query string in which
	// only the tag text is URI-encoded, so "a b&c" becomes "a%20b%26c".
	private String getSaveTagUrl(String tagStr) {
		String url = "";
		if (!"".equals(userToken)) {
			String token = userToken;
			url = "https://api.demo.example/project/addtag" + "?appid="
					+ "YOUR_APP_ID" + "&" + "udid="
					+ YiJianUtils.getUDID() + "&" + "version="
					+ YiJianUtils.getVersion() + "&" + "token=" + token + "&"
					+ "tag=" + Uri.encode(tagStr) + "&" + "pid=" + pid;
		}
		return url;
	}

	/**
	 * 1底部数据绑定
	 */
	private void initFootData() {
		// The feed section is hidden when the list is null or empty.
		feeds = mProjectDetailDatas.feed;
		if (feeds != null) {
			if (feeds.size() > 0) {
				FootListAdpter footListAdpter = new FootListAdpter();
				mFootList.setAdapter(footListAdpter);

				mFootList.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						if (feeds != null) {

							ProjectDetailItemBean.Feed feed = feeds
									.get(position);
							// A link counts only when it is non-null, non-empty and not the
							// literal text "null"; the adapter uses the same test for its
							// indicator.
							if (feed.link != null
									&& !TextUtils.isEmpty(feed.link)
									&& !"null".equals(feed.link)) {
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								Uri url = Uri.parse(feed.link);
								intent.setData(url);
								// startActivity throws when no app can handle the URI; the
								// exception is printed and the click does nothing.
								try {
									startActivity(intent);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}

					}
				});

				ViewUtils.setListViewHeightBasedOnChildren(mFootList);
			} else {
				mSummaryFootview.setVisibility(View.GONE);
			}
		} else {
			mSummaryFootview.setVisibility(View.GONE);
		}
	}

	/**
	 * team
	 */
	private void initTeamData() {
		// The team section is hidden when the list is null or empty.
		teams = mProjectDetailDatas.team;
		if (teams != null) {
			if (teams.size() > 0) {
				TeamListAdpter teamListAdpter = new TeamListAdpter();
				mTeamList.setAdapter(teamListAdpter);
			} else {
				mSummaryTeamview.setVisibility(View.GONE);
			}
		} else {
			mSummaryTeamview.setVisibility(View.GONE);
		}

		// Runs in every branch, including when the section was just hidden.
		ViewUtils.setListViewHeightBasedOnChildren(mTeamList);
	}

	/**
	 * head
	 */
	private void initHeaderViewData() {
		// web
		if (mProjectDetailDatas.website != null
				&& !"".equals(mProjectDetailDatas.website)
				&& !"null".equals(mProjectDetailDatas.website)) {
			// The pressed drawable marks a usable website; missing, empty or literal "null" values
			// get the normal drawable, and the app and business-plan icons below follow the same
			// rule.
			mProjetctWebLink
					.setBackgroundResource(R.drawable.project_detail_web_link_pressed);
		} else {
			mProjetctWebLink
					.setBackgroundResource(R.drawable.project_detail_web_link_normal);
		}

		if (mProjectDetailDatas.app != null
				&& !"".equals(mProjectDetailDatas.app)
				&& !"null".equals(mProjectDetailDatas.app)) {
			mProjetctAndroidLink
					.setBackgroundResource(R.drawable.project_detail_android_link_pressed);
		} else {
			mProjetctAndroidLink
					.setBackgroundResource(R.drawable.project_detail_android_link_normal);
		}

		if (mProjectDetailDatas.bpurl != null
				&& !"".equals(mProjectDetailDatas.bpurl)
				&& !"null".equals(mProjectDetailDatas.bpurl)) {
			mProjetctBPLink
					.setBackgroundResource(R.drawable.project_detail_bp_link_pressed);
		} else {
			mProjetctBPLink
					.setBackgroundResource(R.drawable.project_detail_bp_link_normal);
		}

		// Appended to every image URL before loading.
		final String suffix = mProjectDetailDatas.suffix;
		final List<String> proimgs = mProjectDetailDatas.proimgs;
		// proimgs must be non-null; the root frame is shown only when it has at least one entry.
		if (proimgs.size() > 0) {
			mProjetctImagesRoot.setVisibility(View.VISIBLE);
		} else {
			mProjetctImagesRoot.setVisibility(View.GONE);
		}

		// getHeight is 0 until the root has been laid out, so the image sizes below depend on
		// initData running after layout.
		int height = mProjetctImagesRoot.getHeight();// image 配置
		LayoutParams lp = null;

		// Indices above 3 match no case, so at most the first four images are shown.
		for (int i = 0; i < proimgs.size(); i++) {
			switch (i) {
			case 0: {
				image0.setVisibility(View.VISIBLE);
				lp = image0.getLayoutParams();
				// Width wraps the image while height is pinned to the root's height.
				lp.width = LayoutParams.WRAP_CONTENT;
				lp.height = height;
				image0.setLayoutParams(lp);
				image0.setMaxHeight(height);
				// Caps width at five times the height; a 200-pixel-high root allows images up to
				// 1000 pixels wide.
				image0.setMaxWidth(height * 5);
				ImagerLoaderUtils.getInstance().loaderIamge(
						proimgs.get(i) + suffix, image0);
				break;
			}
			case 1: {
				image1.setVisibility(View.VISIBLE);
				lp = image1.getLayoutParams();
				lp.width = LayoutParams.WRAP_CONTENT;
				lp.height = height;
				image1.setLayoutParams(lp);
				image1.setMaxHeight(height);
				image1.setMaxWidth(height * 5);
				ImagerLoaderUtils.getInstance().loaderIamge(
						proimgs.get(i) + suffix, image1);
				break;
			}
			case 2: {
				image2.setVisibility(View.VISIBLE);
				lp = image2.getLayoutParams();
				lp.width = LayoutParams.WRAP_CONTENT;
				lp.height = height;
				image2.setMaxHeight(height);
				image2.setMaxWidth(height * 5);
				image2.setLayoutParams(lp);
				ImagerLoaderUtils.getInstance().loaderIamge(
						proimgs.get(i) + suffix, image2);
				break;
			}
			case 3: {
				image3.setVisibility(View.VISIBLE);
				lp = image3.getLayoutParams();
				lp.width = LayoutParams.WRAP_CONTENT;
				lp.height = height;
				image3.setLayoutParams(lp);
				image3.setMaxHeight(height);
				image3.setMaxWidth(height * 5);
				ImagerLoaderUtils.getInstance().loaderIamge(
						proimgs.get(i) + suffix, image3);
				break;
			}
			}

		}

		mProjectDescrible.setText(mProjectDetailDatas.intro);

		// An empty scale shows the secret text and hides the unit label; the amount and found-time
		// blocks below follow the same rule.
		if ("".equals(mProjectDetailDatas.scale)) {
			mProjetctTeam.setText(mProjectDetailDatas.secret);
			mProjetctTeamstr.setVisibility(View.GONE);
		} else {
			mProjetctTeam.setText(mProjectDetailDatas.scale);
			mProjetctTeamstr.setText(mProjectDetailDatas.scalestr);
			mProjetctTeamstr.setVisibility(View.VISIBLE);
		}

		if ("".equals(mProjectDetailDatas.amount)) {
			mProjetctAmount.setText(mProjectDetailDatas.secret);
			mProjetctAmountstr.setVisibility(View.GONE);
		} else {
			mProjetctAmount.setText(mProjectDetailDatas.amount);
			mProjetctAmountstr.setText(mProjectDetailDatas.amountstr);
			mProjetctAmountstr.setVisibility(View.VISIBLE);
		}

		if ("".equals(mProjectDetailDatas.foundtime)) {
			mProjetctFoundtime.setText(mProjectDetailDatas.secret);
			mProjetctFoundtimestr.setVisibility(View.GONE);
		} else {
			mProjetctFoundtime.setText(mProjectDetailDatas.foundtime);
			mProjetctFoundtimestr.setText(mProjectDetailDatas.foundtimestr);
			mProjetctFoundtimestr.setVisibility(View.VISIBLE);
		}

		// Opens the image viewer with the whole proimgs list, not only the four shown images.
		mProjetctImages.setOnClickListener(new OnClickListener() {// 查看大图

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mActivity, IamgesActivity.class);
						Bundle bundle = new Bundle();
						// The cast needs the list's runtime class to be Serializable, or it throws
						// ClassCastException.
						bundle.putSerializable("proimgs",
								(Serializable) proimgs);
						intent.putExtras(bundle);
						startActivity(intent);

					}
				});

	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStickyHeaderOffsetChanged(StickyListHeadersListView l,
			View header, int offset) {
		// Alpha falls linearly with the offset: offset 30 on a 120-pixel header gives 1 - 0.25 =
		// 0.75; setAlpha needs API 11, hence the version check.
		if (fadeHeader && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			header.setAlpha(1 - (offset / (float) header.getMeasuredHeight()));
		}
	}

	@Override
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void onStickyHeaderChanged(StickyListHeadersListView l, View header,
			int itemPosition, long headerId) {
		// Resets opacity when a new header takes the sticky position, undoing any earlier fade.
		header.setAlpha(1);
	}

	// Parses a tag reply; on success it rebuilds the tag names and selection from the new tags and
	// pushes both into the adapter, and any exception is printed and dropped.
	private void parseReult(String result) {
		try {
			TagsBean tagsBean = GonsUtils.getInstance().GsonParse(
					new TagsBean(), result);
			if (tagsBean != null) {
				if (tags != null) {
					// Refilled in place so the project item and the adapter's getView, which read
					// this same list, stay in step.
					tags.clear();
					tags.addAll(tagsBean.result);
				}
				selected.clear();
				List<String> tagStrnew = new ArrayList<String>();
				for (int i = 0; i < tags.size(); i++) {
					tagStrnew.add(tags.get(i).name);
					if ("1".equals(tags.get(i).ismine)) {
						selected.add(Integer.valueOf(i));
					}
				}
				// The new list replaces tagStrs, dropping any name added locally from the dialog.
				tagStrs = tagStrnew;
				tagAdapter.setmTagDatas(tagStrs);
				tagAdapter.setSelectedList(selected);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 团队
	 */
	public class TeamListAdpter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows when teams is null, so the list stays empty instead of failing.
			return teams != null ? teams.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return teams != null ? teams.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Rows are recycled: a new row is inflated only when convertView is null, and its
			// looked-up views are kept in a holder stored as the view tag.
			ViewHolderTeam holder = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.project_detail_summary_team_item, null);

				holder = new ViewHolderTeam();
				holder.mProjectTeamUserIcom = (ImageView) convertView
						.findViewById(R.id.iv_project_detail_user_icon);
				holder.mProjectTeamUserName = (TextView) convertView
						.findViewById(R.id.tv_project_detail_user_name);
				holder.mProjectTeamUserPostion = (TextView) convertView
						.findViewById(R.id.tv_project_detail_user_position);
				holder.mProjectTeamUserDecrible = (TextView) convertView
						.findViewById(R.id.tv_project_detail_user_describle);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderTeam) convertView.getTag();
			}
			ProjectDetailItemBean.Team team = teams.get(position);
			if (!team.equals(holder.mProjectTeamUserIcom.getTag())) {
				holder.mProjectTeamUserIcom.setTag(team.avatar);
				ImagerLoaderUtils.getInstance().loaderIamge(team.avatar,
						holder.mProjectTeamUserIcom, true);
			}

			holder.mProjectTeamUserName.setText(team.nickname);
			holder.mProjectTeamUserPostion.setText(team.position);
			// Sets roughly one line per 20 characters: 45 characters give 45 / 20 + 1 = 3 lines,
			// and 20 or fewer give 1; intro must be non-null.
			if (team.intro.length() > 20) {
				holder.mProjectTeamUserDecrible
						.setLines(team.intro.length() / 20 + 1);
			} else {
				holder.mProjectTeamUserDecrible.setLines(1);
			}
			holder.mProjectTeamUserDecrible.setText(team.intro);

			// A new listener is attached on every bind, capturing this row's position so it opens
			// the profile of the member shown, passing user_id as "userid".
			holder.mProjectTeamUserIcom
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Team team = teams.get(position);
							Intent intent = new Intent(getActivity(),
									CenterDetailActivity.class);
							intent.putExtra("userid", team.user_id);
							startActivity(intent);
						}
					});

			return convertView;
		}

		class ViewHolderTeam {

			public TextView mProjectTeamUserDecrible;
			public TextView mProjectTeamUserPostion;
			public TextView mProjectTeamUserName;
			public ImageView mProjectTeamUserIcom;
		}
	}

	/**
	 * 底部.
	 */
	public class FootListAdpter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows when feeds is null.
			return feeds != null ? feeds.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return feeds != null ? feeds.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolderFoot holder = null;
			if (convertView == null) {
				convertView = View.inflate(mActivity,
						R.layout.project_detail_summary_foot_item, null);

				holder = new ViewHolderFoot();
				holder.mProjectFootTime = (TextView) convertView
						.findViewById(R.id.tv_project_detail_foot_time);
				holder.mProjectFootEvent = (TextView) convertView
						.findViewById(R.id.tv_project_detail_foot_event);
				holder.mProjectFootTag = (TextView) convertView
						.findViewById(R.id.tv_project_detail_foot_tag);

				holder.mProjectFootHot = (AVLoadingIndicatorView) convertView
						.findViewById(R.id.avl_project_detail_foot_hot);
				holder.mExpUpLineV = convertView.findViewById(R.id.exp_up_line);
				holder.mExpDownLineV = convertView
						.findViewById(R.id.exp_down_line);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolderFoot) convertView.getTag();
			}

			ProjectDetailItemBean.Feed feed = feeds.get(position);
			// The first row hides its upper timeline connector and the last row hides its lower
			// one; a single-item list hides both.
			if (position == 0) {
				holder.mExpUpLineV.setVisibility(View.INVISIBLE);
			}
			if (position == feeds.size() - 1) {
				holder.mExpDownLineV.setVisibility(View.INVISIBLE);
			}

			// The indicator is visible only for rows whose link passes the same test the click
			// handler uses.
			if (feed.link == null || TextUtils.isEmpty(feed.link)
					|| "null".equals(feed.link)) {
				holder.mProjectFootHot.setVisibility(View.INVISIBLE);
			} else {
				holder.mProjectFootHot.setVisibility(View.VISIBLE);
			}

			// Sets roughly one line per 15 characters: 31 characters give 31 / 15 + 1 = 3 lines;
			// title must be non-null.
			if (feed.title.length() > 15) {
				holder.mProjectFootEvent
						.setLines(feed.title.length() / 15 + 1);
			} else {
				holder.mProjectFootEvent.setLines(1);
			}
			holder.mProjectFootEvent.setText(feed.title);
			holder.mProjectFootTime.setText(feed.feedtime);
			holder.mProjectFootTag.setText(feed.typestr);

			return convertView;
		}

		class ViewHolderFoot {

			public TextView mProjectFootEvent;
			public TextView mProjectFootTag;
			public TextView mProjectFootTime;
			public AVLoadingIndicatorView mProjectFootHot;
			private View mExpDownLineV;
			private View mExpUpLineV;
		}
	}

	@Override
	public void onClick(View v) {
		// Each link case parses the matching project field into an ACTION_VIEW intent, and any
		// exception, including no app handling the URI, is printed and dropped.
		switch (v.getId()) {
		case R.id.ll_project_detail_web_link:// H5
			try {
				if (mProjectDetailDatas != null) {
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri url = Uri.parse(mProjectDetailDatas.website);
					intent.setData(url);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.ll_project_detail_ios_link:// iPhone交互
			try {
				if (mProjectDetailDatas != null) {
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri url = Uri.parse(mProjectDetailDatas.ios);
					intent.setData(url);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.ll_project_detail_android_link:// android交互
			try {
				if (mProjectDetailDatas != null) {
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri url = Uri.parse(mProjectDetailDatas.app);
					intent.setData(url);
					startActivity(intent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case R.id.ll_project_detail_bp_link:// bp
			// Without a token the user is sent to login with request code 900; unlike the tag
			// paths, no pid is passed.
			if (!TextUtils.isEmpty(userToken)) {
				// When the current user is the recommender and the business-plan URL passes the
				// usual test, it opens directly.
				String myId = SpUtils.getInstance().getString("userid", "");
				if (myId.equals(mProjectDetailDatas.recuserid) && (!"".equals(mProjectDetailDatas.bpurl)
								&& !"null".equals(mProjectDetailDatas.bpurl)
								&& mProjectDetailDatas.bpurl != null)) {
					//发送者是自己
					intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri url = Uri.parse(mProjectDetailDatas.bpurl);
					intent.setData(url);
					startActivity(intent);
				}else{
					// Otherwise only users whose ishunter is "1" may go further: applystatus "2"
					// opens the plan, any other status opens a chat, and other users get a toast.
					if("1".equals(mProjectDetailDatas.ishunter)){
						if ("2".equals(mProjectDetailDatas.applystatus)) {
							//申请通过
							try {
								if (mProjectDetailDatas != null && (!"".equals(mProjectDetailDatas.bpurl)
										&& !"null".equals(mProjectDetailDatas.bpurl)
										&& mProjectDetailDatas.bpurl != null)) {
									intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									Uri url = Uri.parse(mProjectDetailDatas.bpurl);
									intent.setData(url);
									startActivity(intent);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}else {
							//申请没有通过，去聊天
							goToChatPage();
						}
					}else{
						ToastUtils.showToast("你还没有查看BP的权限");
					}
						 
				}
			} else {
				Intent intent = new Intent(getActivity(), EntryLoginActivity.class);
				startActivityForResult(intent, 900);
			}

			break;

		}

	}

	/**
	 * 跳转聊天界面
	 */
	private void goToChatPage() {
		// The chat member id is "yju_" plus the recommender id; when CacheService has no user for
		// it, one is built from the project's recommender fields and registered before the chat
		// opens.
		String otherId = "yju_" + mProjectDetailDatas.recuserid;
		LeanchatUser othserUser = CacheService.lookupUser(otherId);
		if (othserUser == null) {
			othserUser = new LeanchatUser();
			othserUser.setObjectId("yju_" + mProjectDetailDatas.recuserid);
			othserUser.setUserid(mProjectDetailDatas.recuserid);
			othserUser.setUsername(mProjectDetailDatas.recusername);
			othserUser.setAvatar(mProjectDetailDatas.avatar);
			othserUser.setPosition(mProjectDetailDatas.position);
			othserUser.setCompany(mProjectDetailDatas.company);
			CacheService.registerUser(othserUser);
		}
		Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
		// The chat screen gets the apply URL, the recommender's avatar and name, the member id and
		// the fixed key "project_bp".
		String applyUrl = getApplyUrl();
		intent.putExtra("applyUrl", applyUrl);
		intent.putExtra("avatar", mProjectDetailDatas.avatar);
		intent.putExtra("nickname", mProjectDetailDatas.recusername);
		intent.putExtra(Constants.MEMBER_ID, otherId);
		intent.putExtra("gokey", "project_bp");
		startActivity(intent);

	}

	// Reads the token fresh from SpUtils rather than using the userToken snapshot; no parameter in
	// this URL is encoded.
	private String getApplyUrl() {
		String applyUrl = "https://api.demo.example/user/apply" + "?appid="
				+ "YOUR_APP_ID" + "&" + "udid="
				+ YiJianUtils.getUDID() + "&" + "version="
				+ YiJianUtils.getVersion() + "&"
				+ "token="
				+ SpUtils.getInstance().getString("token", "") + "&"
				+ "uid=" + mProjectDetailDatas.recuserid;
		return applyUrl;
	}

}
