/*
 * Shows a paged list of investors under an optional image banner, fetched from the server and
 * filtered by industry, stage and type keys that other fragments set through selectUpdateMainList.
 * Requests go out through AsyncHttpClientUtils with mHandler as the callback. The handler routes
 * each reply by msg.what (116 success, 117 error) and msg.arg1 (1111 first page, 1112 later page)
 * to parserData or parserMoreData. The shared page counter is reset to 1 for each first-page
 * request and raised for each load-more. Row swipe menus toggle follow state or ignore an
 * investor, and a dismissable tip row prompts identity verification based on the saved auth value.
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
import com.prinero.tv.main.adapter.EntrepreneurListAdapter;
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
 * 投资人列表
 *
 */
@SuppressLint({ "HandlerLeak", "NewApi" })
public class EntrepreneurListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	// Pull-to-refresh container; it stays disabled until parserData shows the first page, and it
	// is switched off while a row is being swiped.
	protected SwipeRefreshLayout refreshLayout;

	protected SwipeMenuListView loadMoreListView;
	// Created lazily by parserData or parserMoreData; cleared on each first-page reply and
	// appended to on each later page.
	protected List<InvestorListBean.Investor> datas;
	protected EntrepreneurListAdapter<InvestorListBean.Investor> itemAdapter;

	// Each filter key is sent as a request parameter only when non-empty, so an empty string means
	// no filter for that field.
	protected String industrykey = "";// 行业
	protected String stagekey = "";// 阶段
	protected String postypekey = "";// 类型

	// Page number of the last requested page; updateMainList and selectUpdateMainList reset it to
	// 1, LoadMoreMainList raises it, and a failed load-more (arg1 1112) lowers it again.
	private int page = 1;

	// Receives request results: what 116 carries the JSON body in obj, 117 marks a failure, and
	// arg1 tells which request the message answers.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String json;
			switch (msg.what) {
			case 117:// 错误
				switch (msg.arg1) {
				case 1111:// 获取主列表数据失败
					ToastUtils.showToast(R.string.login_failed);
					break;
				case 1112:// 获取主列表更多数据失败
					// Ends the list's loading state before the page number is rolled back.
					loadMoreListView.onLoadMoreComplete();
					page--;
					ToastUtils.showToast(R.string.login_get_code_failed);
					break;
				}
				break;
			case 116://请求成功
				// A reply whose obj is not a String is ignored, leaving the list unchanged.
				if (msg.obj instanceof String) {
					json = (String) msg.obj;
					switch (msg.arg1) {
					case 1111:// 获取主列表数据成功
						parserData(json);
						break;
					case 1112:// 获取主列表更多数据成功
						parserMoreData(json);
						break;
					}
				}
				break;
			}
		}
	};

	private View mMainAuthIdentityRL;
	private View mMainAuthIdentityHideTV;
	private ConvenientBanner<InvestorListBean.MainBanner> mConvenientBanner;
	private ArrayList<InvestorListBean.MainBanner> banners;

	protected boolean hidden;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.main_investor_list_fragment, container, false);
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.fragment_conversation_srl_pullrefresh);
		mMainAuthIdentityRL = view.findViewById(R.id.main_auth_identity_rl);
		mMainAuthIdentityHideTV = view.findViewById(R.id.main_auth_identity_hide);
		loadMoreListView = (SwipeMenuListView) view.findViewById(R.id.fragment_main_list_view);
		// Kept off here and enabled in parserData once the first page has been shown.
		refreshLayout.setEnabled(false);
		itemAdapter = new EntrepreneurListAdapter<InvestorListBean.Investor>(getActivity(),
				1114);
		loadMoreListView.setAdapter(itemAdapter);
		// The tip, swipe menus and listeners are wired before any request; the first request is
		// sent later from onActivityCreated.
		initAuthIdentity();
		iniMenu();
		setListener();
		return view;
	}

	// Shows the verification tip only while the user has not hidden it and the saved auth value is
	// -1, 0 or 2. A missing value defaults to "0", so it still shows the tip. Any other auth value
	// leaves the visibility unchanged.
	private void initAuthIdentity() {

		// 判断是否是否显示轻提示
		if (!SpUtils.getInstance().getBoolean("main_auth_indentity_tip", false)) {
			// 判断是否认证{未认证：-1；待审核：0；已通过：1；未通过：2}
			String auth = SpUtils.getInstance().getString("auth", "0");
			if ("1".equals(auth)) {
				mMainAuthIdentityRL.setVisibility(View.GONE);
			} else if ("-1".equals(auth) || "2".equals(auth) || "0".equals(auth)) {
				mMainAuthIdentityRL.setVisibility(View.VISIBLE);
			}
		}else{
			mMainAuthIdentityRL.setVisibility(View.GONE);
		}

	}

	// Builds two swipe-menu layouts, chosen by the row's view type: type 0 offers follow and
	// not-interested, and type 1 offers unfollow and not-interested. Both layouts put the follow
	// action at index 0 and not-interested at index 1, which the click listener relies on.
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
				// Widths are given in dp and converted to pixels, so the buttons keep the same
				// physical size across screen densities.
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
				item1.setBackground(new ColorDrawable(Color.rgb(157, 195, 137)));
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
				switch (index) {
				case 0:
					// isfollowed 是否已关注{0:否；1:是}
					if ("1".equals(datas.get(position).isfollowed)) {
						datas.get(position).isfollowed = "0";
						YijianClient.getInstence().ConnectNetIsFollow(mContext, "0", datas.get(position).user_id,
								mHandler);
					} else {
						datas.get(position).isfollowed = "1";
						YijianClient.getInstence().ConnectNetIsFollow(mContext, "1", datas.get(position).user_id,
								mHandler);
					}
					itemAdapter.setDatas(datas);
					itemAdapter.notifyDataSetChanged();
					break;
				case 1:
					// The confirmation dialog appears only on the first ignore. The flag is saved
					// before the dialog is shown, so even a cancel counts, and later ignores go
					// straight to Ignore.
					if (!SpUtils.getInstance().getBoolean("ignore_first", false)) {
						SpUtils.getInstance().save("ignore_first", true);
						// The dialog is built once for this listener and reused after that.
						if (alertDialog == null) {
							alertDialog = new CustomAlertDialog(getActivity()).builder();
							alertDialog.setTitle("选择不感兴趣，此人将不再出现在你的列表，确认吗");
							alertDialog
									.setPositiveButton("确定", new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											Ignore(position);
										}
									})
									.setNegativeButton("取消", null);
						}
						if (!alertDialog.isShowing()) {
							alertDialog.show();
						} else {
							alertDialog.dismiss();
						}
					} else {
						Ignore(position);
					}
					break;
				}
				return false;
			}
		});
		// Turning pull-to-refresh off during a row swipe keeps the vertical refresh gesture from
		// competing with the horizontal swipe; it is turned back on when the swipe ends.
		loadMoreListView.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				refreshLayout.setEnabled(false);
			}

			@Override
			public void onSwipeEnd(int position) {
				refreshLayout.setEnabled(true);
			}
		});
	}

	// Adds the banner as a list header only when no header exists yet and the reply had banners,
	// so later refreshes keep the first header and its pages. Any exception is printed, and the
	// list carries on without a header.
	private void initBanner() {
		if (getActivity() != null) {
			try {
				if (loadMoreListView.getHeaderViewsCount() <= 0 && banners.size() > 0) {

					mConvenientBanner = new ConvenientBanner<InvestorListBean.MainBanner>(getActivity());

					// 增加本地网络图片
					mConvenientBanner.setCanLoop(true);
					int bannerHigth = (int) getResources().getDimension(R.dimen.main_banner_hight);
					mConvenientBanner.setMinimumHeight(bannerHigth);
					mConvenientBanner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
						@Override
						public NetworkImageHolderView createHolder() {
							return new NetworkImageHolderView();
						}
					}, banners);

					mConvenientBanner.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(int position) {

							InvestorListBean.MainBanner mainBanner = banners.get(position);
							if (mainBanner != null) {
								Intent intent = new Intent(getActivity(), MainBannderDetailActivity.class);
								intent.putExtra("title", mainBanner.title);
								intent.putExtra("id", mainBanner.id);
								startActivity(intent);
							}
						}
					});
					// Overrides the earlier setCanLoop(true): a single banner does not loop, and
					// only more than one banner gets looping, the indicator and a 5000 ms auto
					// turn.
					mConvenientBanner.setCanLoop(false);
					if (banners.size() > 1) {
						mConvenientBanner.setCanLoop(true);
						mConvenientBanner.setPageIndicator(
								new int[] { R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused });
						mConvenientBanner.startTurning(5000);
					}
					// The header is added as not selectable; list positions then count it first,
					// which onItemClick makes up for.
					loadMoreListView.addHeaderView(mConvenientBanner, null, false);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 过滤
	 * 
	 * @param position
	 */
	private void Ignore(int position) {
		// Reads user_id before the row is removed, so the request names the ignored investor.
		YijianClient.getInstence().ConnectNetIgnore(mContext, "1", datas.get(position).user_id, mHandler);
		itemAdapter.remove(position);
		itemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The first page is requested here, once the view exists, so the reply finds the list and
		// adapter ready.
		updateMainList();
	}

	/**
	 * 设置事件源
	 */
	private void setListener() {

		// Pending (0) only shows a toast; not verified (-1) or rejected (2) opens the verification
		// screen; verified (1) does nothing.
		mMainAuthIdentityRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否认证{未认证：-1；待审核：0；已通过：1；未通过：2}
				String auth = SpUtils.getInstance().getString("auth", "0");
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
				// Hiding is saved, so initAuthIdentity keeps the tip hidden on later checks,
				// including after onHiddenChanged.
				SpUtils.getInstance().save("main_auth_indentity_tip", true);
				mMainAuthIdentityRL.setVisibility(View.GONE);
			}
		});
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				RefreshMainList();
			}
		});
		loadMoreListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				LoadMoreMainList();
			}
		});
		loadMoreListView.setOnItemClickListener(this);
	}

	/**
	 * 获取主列表更多数据
	 */
	private void LoadMoreMainList() {
		// The page number is raised before the request is sent and is lowered again if the request
		// fails. After a failure, the next load-more asks for the same page.
		page++;
		// Uses the current filters and the already raised page number.
		String url = URLUtils.getInstance().getURL(1106, "list", getuMap());
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1112);

	}

	// Builds the request parameters from the base map, adding each filter only when set, then a
	// fixed page size of 10, the current page and the saved token. Example: with stagekey "3" and
	// page 2, the map gains stage=3, pagesize=10, page=2 and identity=1.
	private Map<String, String> getuMap() {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		if (!TextUtils.isEmpty(industrykey)) {
			uMap.put("industry", industrykey);
		}
		if (!TextUtils.isEmpty(stagekey)) {
			uMap.put("stage", stagekey);
		}
		if (!TextUtils.isEmpty(postypekey)) {
			uMap.put("postype", postypekey);
		}
		uMap.put("pagesize", "10");
		uMap.put("page", page + "");
		// identity 用户身份
		uMap.put("identity", "1");
		// 没有保存的 token 时使用默认密匙的 md5
		uMap.put("token",
				SpUtils.getInstance().getString("token", YiJianUtils.md5("DEFAULT_TOKEN_SEED_PLACEHOLDER")));
		return uMap;
	}

	/**
	 * 获取主列表数据
	 */
	private void RefreshMainList() {
		// The spinner stops at once rather than when the reply arrives.
		refreshLayout.setRefreshing(false);
		updateMainList();
	}

	/**
	 * 获取首页列表数据
	 */
	private void updateMainList() {
		// Starts again from the first page; the reply (arg1 1111) replaces the whole list in
		// parserData.
		page = 1;
		String url = URLUtils.getInstance().getURL(1106, "list", getuMap());
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1111);
	}

	/**
	 * 获取首页列表数据
	 * 
	 * @param selectKey
	 *            dictype
	 * @param selectDids
	 *            did
	 */
	protected void selectUpdateMainList(String selectKey, String selectDids) {
		// Stores the chosen value in the matching filter, so later refreshes and load-more pages
		// keep it; an unrecognised key is not stored.
		page = 1;
		if ("industry".equals(selectKey)) {
			// 找投资人
			industrykey = selectDids;
		} else if ("stage".equals(selectKey)) {
			// 找投资人
			stagekey = selectDids;
		} else if ("postype".equals(selectKey)) {
			postypekey = selectDids;
		}
		Map<String, String> uMap = getuMap();
		// For industry, stage or postype this repeats what getuMap added, and it also sends an
		// empty value that getuMap skipped. For any other key, this is the only place the value is
		// sent, and only for this one request.
		uMap.put(selectKey, selectDids);
		String url = URLUtils.getInstance().getURL(1106, "list", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1111);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops pending replies, so the handler does not touch the list after the view is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);

	}

	private int dp2px(int dp) {
		// Example: 90 dp becomes 270 px on a screen with a density of 3.0.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}

	// Replaces the list and banners with a first-page reply. Both are cleared before parsing, so a
	// code other than 200, a null result or a parse error leaves them empty without calling
	// setDatas.
	protected void parserData(String json) {
		if (datas == null) {
			datas = new ArrayList<InvestorListBean.Investor>();
		}
		if (banners == null) {
			banners = new ArrayList<InvestorListBean.MainBanner>();
		}
		banners.clear();
		datas.clear();
		try {
			InvestorListBean investorListBean = GonsUtils.getInstance().GsonParse(new InvestorListBean(), json);
			if ("200".equals(investorListBean.code)) {
				List<InvestorListBean.Investor> result = investorListBean.result.result;
				List<InvestorListBean.MainBanner> banner = investorListBean.banner;
				if (result != null) {
					datas.addAll(result);
					// A reply whose banner list is null leaves the banners empty.
					if (banner != null) {
						banners.addAll(banner);
					}
					initBanner();
					itemAdapter.setDatas(datas);
					itemAdapter.notifyDataSetChanged();
					refreshLayout.setEnabled(true);
					// Scrolls back to the top and passes the server's total page count to the list
					// for load-more.
					loadMoreListView.setSelection(0);
					loadMoreListView.setTotalPage(investorListBean.result.pageinfo.totalpage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// Appends a later page to datas and gives the list the page number the server returned.
	private void parserMoreData(String json) {
		try {
			if (datas == null) {
				datas = new ArrayList<InvestorListBean.Investor>();
			}
			InvestorListBean investorListBean = GonsUtils.getInstance().GsonParse(new InvestorListBean(), json);
			if ("200".equals(investorListBean.code)) {
				List<InvestorListBean.Investor> result = investorListBean.result.result;
				if (result != null) {
					datas.addAll(result);
					itemAdapter.setDatas(datas);
					itemAdapter.notifyDataSetChanged();
					loadMoreListView.setCurentPage(investorListBean.result.pageinfo.page);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every outcome, including parse errors and non-200 codes.
			loadMoreListView.onLoadMoreComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if (datas != null) {
				// A non-empty banner list is taken to mean the header sits at position 0, so the
				// click position is moved back by one. Example: tapping the first investor under a
				// banner gives position 1, which becomes index 0.
				if (!isObjectEmpty(banners) && banners.size() > 0) {
					position -= 1;
				}
				InvestorListBean.Investor investor = datas.get(position);
				if (investor != null) {
					Intent intent = new Intent(getActivity(), CenterDetailActivity.class);
					intent.putExtra("userid", investor.user_id);
					intent.putExtra("cid", investor.cid);
					intent.putExtra("ctype", investor.ctype);
					intent.putExtra("identity", investor.identity);
					intent.putExtra("avatar", investor.avatar);
					// 是否已关注 0: 否; 1: 是
					intent.putExtra("isfollowed", investor.isfollowed);
					// An investor with no projects is opened without a logo.
					if (investor.projects != null) {
						intent.putExtra("logourl", investor.projects.logourl);
					}
					startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Each time the fragment is shown again, the first page is reloaded and the tip visibility is
	// checked again.
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.hidden = hidden;
		if (!hidden) {
			updateMainList();
			initAuthIdentity();
		}
	}

	@Override
	public void onResume() {
		// The same page name is passed to onPageStart here and to onPageEnd in onPause, so
		// analytics can pair the two.
		super.onResume();
		MobclickAgent.onPageStart("Android_MainList");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_MainList");
	}
}
