/*
 * Shows a paged list of investor rows with an optional image banner header, a swipe menu on each
 * row and a dismissible identity-verification prompt. Every list load is an HTTP request whose
 * reply comes back on mHandler: message code 116 means success and 117 means error, and arg1 1111
 * (full load) or 1112 (next page) picks the parser or error branch. The filter keys, the page
 * counter, datas and members are shared by the request builders and the parsers. Full loads
 * therefore reset page to 1 before building the query. Follow and ignore actions change the row
 * locally at once and send their request through YijianClient with the same handler.
 */
package com.prinero.tv.main.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.convenientbanner.CBViewHolderCreator;
import com.prinero.lib.convenientbanner.ConvenientBanner;
import com.prinero.lib.convenientbanner.OnItemClickListener;
import com.prinero.lib.swipemenulistview.SwipeMenu;
import com.prinero.lib.swipemenulistview.SwipeMenuCreator;
import com.prinero.lib.swipemenulistview.SwipeMenuItem;
import com.prinero.lib.swipemenulistview.SwipeMenuListView;
import com.prinero.lib.widget.LoadMoreListView;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.InvestorListBean;
import com.prinero.tv.main.activity.MainBannderDetailActivity;
import com.prinero.tv.main.adapter.InvestorListAdapter;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.viewholder.NetworkImageHolderView;
import com.prinero.tv.personal.edit.AuthIdentityActivity;
import com.prinero.tv.utils.URLUtils;
import com.prinero.tv.view.wheel.CustomAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Handles row taps itself through onItemClick, which setListener registers on the list.
 */
@SuppressLint({"HandlerLeak", "NewApi"})
public class InvestorListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener{
	protected SwipeRefreshLayout refreshLayout;
	protected SwipeMenuListView loadMoreListView;
	// Created by the first parser call and reused after that; a full load clears and refills it,
	// and a load-more appends to it.
	protected List<InvestorListBean.Investor> datas;
	protected InvestorListAdapter<InvestorListBean.Investor> itemAdapter;
	// Each of the three filter values is sent as the industry, stage or postype parameter, and an
	// empty string leaves that parameter out.
	protected String industrykey = "";
	protected String stagekey = "";
	protected String postypekey = "";

	private ConvenientBanner<InvestorListBean.MainBanner> mConvenientBanner;
	private View mMainAuthIdentityRL;
	private View mMainAuthIdentityHideTV;
	// The 1-based page number sent with each request: full loads set it to 1, load-more raises it,
	// and a failed load-more lowers it again.
	private int page = 1;
	// Banner entries from the latest full load. The banner click handler reads it, and so does
	// onItemClick to decide whether row positions are shifted by the header.
	private ArrayList<InvestorListBean.MainBanner> members;
	// Runs on the main thread; arg1 carries the request code that was passed with the call, so one
	// handler serves both kinds of load.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 116:
					HttpDataSuccess(msg);
					break;
				case 117:
					HttpDataError(msg);
					break;
			}
		}
	};

	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_investor_list_fragment, container, false);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_conversation_srl_pullrefresh);
		mMainAuthIdentityRL = view.findViewById(R.id.main_auth_identity_rl);
		mMainAuthIdentityHideTV = view.findViewById(R.id.main_auth_identity_hide);
		loadMoreListView = (SwipeMenuListView) view.findViewById(R.id.fragment_main_list_view);
		// Pull-to-refresh stays off until parserData enables it after a successful full load.
		refreshLayout.setEnabled(false);
		itemAdapter = new InvestorListAdapter<InvestorListBean.Investor>(getActivity(), 1113);
		loadMoreListView.setAdapter(itemAdapter);
		initAuthIdentity();
		iniMenu();
		setListener();
		return view;
	}

	// The prompt is shown only if the user has not hidden it (stored flag main_auth_indentity_tip)
	// and the stored auth status is -1, 2 or 0, with 0 as the default. Status 1 hides it. Any
	// other value leaves the visibility from the layout or from the last call.
	private void initAuthIdentity() {
		boolean notTip = SpUtils.getInstance().getBoolean("main_auth_indentity_tip", false);
		if (!notTip) {
			String auth = SpUtils.getInstance().getString("auth", "0");
			if ("1".equals(auth)) {
				//认证通过的用户不再显示身份认证提示信息
				mMainAuthIdentityRL.setVisibility(View.GONE);
			} else if ("-1".equals(auth) || "2".equals(auth) || "0".equals(auth)) {
				mMainAuthIdentityRL.setVisibility(View.VISIBLE);
			}
		} else {
			mMainAuthIdentityRL.setVisibility(View.GONE);
		}
	}

	// Adds the banner at most once, because it returns as soon as the list has any header. An
	// empty members list adds nothing, so a banner that arrives on a later full load can still be
	// added then. Exceptions are caught and printed.
	private void initBanner() {
		if(getActivity() != null)
		try {
			if (loadMoreListView.getHeaderViewsCount() > 0) {
				return;
			}
			if (members.size() > 0) {
				mConvenientBanner = new ConvenientBanner<>(getActivity());
				mConvenientBanner.setCanLoop(true);
				int bannerHigth = (int) getResources().getDimension(R.dimen.main_banner_hight);
				mConvenientBanner.setMinimumHeight(bannerHigth);
				mConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
					@Override
					public NetworkImageHolderView createHolder() {
						return new NetworkImageHolderView();
					}
				}, members);
				mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public void onItemClick(int position) {
						// members is read when the click happens rather than captured when the
						// banner is built.
						InvestorListBean.MainBanner mainBanner = members.get(position);
						if (mainBanner != null) {
							Intent intent = new Intent(getActivity(), MainBannderDetailActivity.class);
							intent.putExtra("title", mainBanner.title);
							intent.putExtra("id", mainBanner.id);
							startActivity(intent);
						}
					}
				});
				// Looping is turned off and comes back only with more than one page. For example,
				// 3 banners loop, show the indicator and turn every 5000 ms, while 1 banner stays
				// still.
				mConvenientBanner.setCanLoop(false);
				if (members.size() > 1) {
					mConvenientBanner.setCanLoop(true);
					mConvenientBanner.setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused});
					mConvenientBanner.startTurning(5000);
				}
				// The header is added as non-selectable and sits at list position 0, which moves
				// every row's list position up by one.
				loadMoreListView.addHeaderView(mConvenientBanner, null, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// The creator picks a menu from the adapter's view type. Type 0 gets a follow item and type 1
	// an unfollow item, and each is followed by a not-interested item, both 90 dp wide.
	private void iniMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				switch (menu.getViewType()) {
					case 0:
						createMenu1(menu);
						break;
					case 1:
						createMenu2(menu);
						break;
				}
			}

		private void createMenu1(SwipeMenu menu) {
			SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
			item1.setBackground(new ColorDrawable(Color.rgb(222, 134, 134)));
			item1.setWidth(dp2px(90));
			item1.setTitle("关注");
			item1.setTitleSize(14);
			item1.setTitleColor(Color.parseColor("#FFFFFF"));
			menu.addMenuItem(item1);
			SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
			item2.setBackground(new ColorDrawable(Color.rgb(246, 246, 246)));
			item2.setTitle("没兴趣");
			item2.setTitleSize(14);
			item2.setTitleColor(Color.parseColor("#888888"));
			item2.setWidth(dp2px(90));
			menu.addMenuItem(item2);
		}

		private void createMenu2(SwipeMenu menu) {
			SwipeMenuItem item1 = new SwipeMenuItem(getActivity());
			item1.setBackground(new ColorDrawable(Color.rgb(138, 175, 199)));
			item1.setWidth(dp2px(90));
			item1.setTitle("取消关注");
			item1.setTitleSize(14);
			item1.setTitleColor(Color.parseColor("#FFFFFF"));
			menu.addMenuItem(item1);
			SwipeMenuItem item2 = new SwipeMenuItem(getActivity());
			item2.setBackground(new ColorDrawable(Color.rgb(246, 246, 246)));
			item2.setTitle("没兴趣");
			item2.setTitleSize(14);
			item2.setTitleColor(Color.parseColor("#888888"));
			item2.setWidth(dp2px(90));
			menu.addMenuItem(item2);
		}
	};
		loadMoreListView.setMenuCreator(creator);
		loadMoreListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			private CustomAlertDialog alertDialog;
			@Override
			public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
				// index is the tapped item's place in the menu: 0 is the follow or unfollow item
				// in both layouts, and 1 is the not-interested item.
				switch (index) {
					case 0:
						// The flag is flipped before the request is sent. For example, a row with
						// isfollowed "1" becomes "0" and sends "0", and the adapter redraws it at
						// once.
						if ("1".equals(datas.get(position).isfollowed)) {
							datas.get(position).isfollowed = "0";
							YijianClient.getInstence().ConnectNetIsFollow(mContext, "0", datas.get(position).user_id, mHandler);
						} else {
							datas.get(position).isfollowed = "1";
							YijianClient.getInstence().ConnectNetIsFollow(mContext, "1", datas.get(position).user_id, mHandler);
						}
						itemAdapter.setDatas(datas);
						itemAdapter.notifyDataSetChanged();
						break;
					case 1:
						// The confirmation dialog can appear only on the first not-interested tap.
						// The ignore_first flag is stored before the dialog shows, so later taps
						// ignore at once, even if the first dialog was cancelled.
						boolean asked = SpUtils.getInstance().getBoolean("ignore_first", false);
						if(!asked){
							SpUtils.getInstance().save("ignore_first",true);
							if(alertDialog == null){
								alertDialog = new CustomAlertDialog(getActivity()).builder();
								alertDialog.setTitle("选择不感兴趣，此人将不再出现在你的列表，确认吗");
								alertDialog.setPositiveButton("确定", new View.OnClickListener() {
									@Override public void onClick(View v) {
										Ignore(position);
									}
								}).setNegativeButton("取消", null);
							}
							if(!alertDialog.isShowing()){
								alertDialog.show();
							}else{
								alertDialog.dismiss();
							}
						}else{
							Ignore(position);
						}
						break;
				}
				return false;
			}

		});
		// Pull-to-refresh is turned off while a row is being swiped and turned back on when the
		// swipe ends.
		loadMoreListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override public void onSwipeStart(int position) {
				refreshLayout.setEnabled(false);
			}

			@Override public void onSwipeEnd(int position) {
				refreshLayout.setEnabled(true);
			}
		});
	}

	// Reads the row's user_id before removing the row, so the request names the tapped user, then
	// drops the row from the adapter without waiting for the reply.
	private void Ignore(final int position) {
		YijianClient.getInstence().ConnectNetIgnore(mContext, "1", datas.get(position).user_id, mHandler);
		itemAdapter.remove(position);
		itemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Starts the first full load of page 1; its reply fills the list through parserData.
		updateMainList();
	}

	// Tapping the prompt depends on the stored auth status: 0 shows a waiting toast, -1 or 2 opens
	// the identity form, and other values do nothing. Hiding the prompt stores the flag that
	// initAuthIdentity checks, so it stays hidden on later calls.
	private void setListener() {
		mMainAuthIdentityRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String auth = SpUtils.getInstance().getString("auth","0");
				if ("0".equals(auth)) {
					ToastUtils.showToast("你的身份正在认证中，请耐心等待");
				} else if ("-1".equals(auth) || "2".equals(auth)) {
					Intent intent = new Intent(getActivity(), AuthIdentityActivity.class);
					startActivity(intent);
				}
			}
		});
		mMainAuthIdentityHideTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SpUtils.getInstance().save("main_auth_indentity_tip",true);
				mMainAuthIdentityRL.setVisibility(View.GONE);
			}
		});
		// 下拉刷新监听
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override public void onRefresh() {
				RefreshMainList();
			}
		});

		// 加载更多
		loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override public void onLoadMore() {
				LoadMoreMainList();
			}
		});
		loadMoreListView.setOnItemClickListener(this);
	}

	private void LoadMoreMainList() {
		// The page is advanced before building the URL so getuMap sends the next page number; a
		// failed load steps it back again.
		page++;
		String url = URLUtils.getInstance().getURL(1106, "list", getuMap());
		// Request code 1112 marks the reply as a next-page load for HttpDataSuccess and
		// HttpDataError.
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1112);
	}

	// Starts from URLUtils' base map and adds the non-empty filters, a page size of 10, the
	// current page, identity 2 and the stored token. If no token is stored, YiJianUtils.md5 of a
	// fixed string is used instead. For example, industrykey "a" with the other filters empty adds
	// only industry=a.
	private Map<String, String> getuMap() {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		if (!TextUtils.isEmpty(industrykey)) uMap.put("industry", industrykey);
		if (!TextUtils.isEmpty(stagekey)) uMap.put("stage", stagekey);
		if (!TextUtils.isEmpty(postypekey)) uMap.put("postype", postypekey);
		uMap.put("pagesize","10");
		uMap.put("page", page + "");
		// 0：创业者；1：融资方；2：投资方
		uMap.put("identity","2");
		uMap.put("token",SpUtils.getInstance().getString("token",YiJianUtils.md5("yijian.tv")));
		return uMap;
	}

	// Hides the spinner right away instead of when the reply comes, then runs a full page-1 load.
	private void RefreshMainList() {
		refreshLayout.setRefreshing(false);
		updateMainList();
	}

	private void updateMainList() {
		page = 1;
		String url = URLUtils.getInstance().getURL(1106, "list", getuMap());
		// Code 1111 sends the reply to parserData, which replaces the rows instead of appending to
		// them.
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1111);
	}

	// Stores the one filter named by selectKey and reloads page 1 with all current filters. An
	// empty selectDids clears that filter. An unknown key changes no filter but still reloads.
	protected void selectUpdateMainList(String selectKey, String selectDids) {
		page = 1;
		if ("industry".equals(selectKey)) {
			industrykey = selectDids;
		} else if ("stage".equals(selectKey)) {
			stagekey = selectDids;
		} else if ("postype".equals(selectKey)) {
			postypekey = selectDids;
		}
		Map<String, String> uMap = getuMap();
		String url = URLUtils.getInstance().getURL(1106, "list", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1111);
	}

	// A failed full load only shows a toast and keeps the existing rows. A failed load-more undoes
	// the page++ from LoadMoreMainList and ends the list's load-more state.
	private void HttpDataError(Message msg) {
		switch (msg.arg1) {
			case 1111:
				ToastUtils.showToast(R.string.login_failed);
				break;
			case 1112:
				page--;
				loadMoreListView.onLoadMoreComplete();
				ToastUtils.showToast(R.string.login_get_code_failed);
				break;
		}
	}

	// Only String bodies are parsed. A null or non-String obj, or an unknown arg1, is ignored.
	private void HttpDataSuccess(Message msg) {
		if (null != msg.obj && msg.obj instanceof String) {
			switch (msg.arg1) {
				case 1111:
					parserData((String) msg.obj);
					break;
				case 1112:
					parserMoreData((String) msg.obj);
					break;
				default:
					break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears any replies still queued on mHandler when the view is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}

	// Converts dp to pixels for the current display and truncates the result; for example, 90 dp
	// at density 2.0 gives 180 px.
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	// Clears both lists before parsing, so a reply that fails, has a code other than "200" or has
	// null results leaves datas and members empty. On success it fills both lists, adds the banner
	// if needed, redraws, jumps to the top and gives the list the total page count for load-more.
	protected void parserData(String json) {
		if(datas == null){
			datas = new ArrayList<InvestorListBean.Investor>();
		}
		if(members == null){
			members = new ArrayList<InvestorListBean.MainBanner>();
		}
		members.clear();
		datas.clear();
		try {
			InvestorListBean investorListBean = GonsUtils.getInstance().GsonParse(new InvestorListBean(), json);
			if ("200".equals(investorListBean.code)) {
				List<InvestorListBean.Investor> results = investorListBean.result.result;
				List<InvestorListBean.MainBanner> banner = investorListBean.banner;
				if (results != null) {
					// A null banner list leaves the banner data empty while the rows still load.
					if (banner != null) {
						members.addAll(banner);
					}
					datas.addAll(results);
					/**banner*/
					initBanner();
					itemAdapter.setDatas(datas);
					itemAdapter.notifyDataSetChanged();
					refreshLayout.setEnabled(true);
					loadMoreListView.setSelection(0);
					loadMoreListView.setTotalPage(investorListBean.result.pageinfo.totalpage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Appends the next page to datas and tells the list which page the server reports. The finally
	// block ends the load-more state on every outcome, including parse failures and non-200 codes.
	private void parserMoreData(String json) {
		try {
			if(datas == null){
				datas = new ArrayList<InvestorListBean.Investor>();
			}
			InvestorListBean investorListBean = GonsUtils.getInstance().GsonParse(new InvestorListBean(), json);
			if ("200".equals(investorListBean.code)) {
				List<InvestorListBean.Investor> results = investorListBean.result.result;
				if (results != null) {
					datas.addAll(results);
					itemAdapter.setDatas(datas);
					itemAdapter.notifyDataSetChanged();
					loadMoreListView.setCurentPage(investorListBean.result.pageinfo.page);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			loadMoreListView.onLoadMoreComplete();
		}

	}

	// When members holds any banner, the position is lowered by one to skip the header; for
	// example, list position 3 opens datas[2]. The investor's ids, type, identity, avatar, follow
	// flag and project logo go to the detail screen. Any exception is caught and printed, so
	// nothing opens.
	@SuppressWarnings("all")
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (datas != null) {
				if (!isObjectEmpty(members) && members.size() > 0) {
					position = position - 1;
				}
				InvestorListBean.Investor investor = datas.get(position);
				if (investor != null) {
					Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
						intent.putExtra("userid", investor.user_id);
						intent.putExtra("cid", investor.cid);
						intent.putExtra("ctype", investor.ctype);
					intent.putExtra("identity",investor.identity);
					intent.putExtra("avatar",investor.avatar);
					intent.putExtra("isfollowed",investor.isfollowed);
					intent.putExtra("logourl",investor.projects.logourl);
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    // Each time the fragment is shown again, it reloads page 1 and checks the prompt again, which
    // picks up any auth status or dismissal stored while it was hidden.
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
		if (!hidden) {
			updateMainList();
            initAuthIdentity();
		}
    }

    @Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Android_MainList");
	}
	
	// Stops the banner's auto-turning if a banner was built, and ends the analytics page that
	// onResume started.
	@Override
	public void onPause() {
		super.onPause();
		if(mConvenientBanner != null){
			mConvenientBanner.stopTurning();
		}
		MobclickAgent.onPageEnd("Android_MainList");
	}

	}
