/*
 * Shows a paged list of users for the uid and followkey passed in the Intent, with a swipe menu on
 * each row that sends an unfollow call and removes that row. onCreate reads the extras, initView
 * binds the views and listeners, and then initData sets up the adapter and asks for page 1. The
 * first page, pull-to-refresh and load-more all build their URL through URLUtils and send it with
 * AsyncHttpClientUtils. Replies come back to mHandler tagged by arg1 and go to parserData or
 * parserMoreData. The page field is shared between the request builders and the reply handlers,
 * which step it back when a load-more page is not used.
 */
package com.prinero.tv.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.swipemenulistview.SwipeMenu;
import com.prinero.lib.swipemenulistview.SwipeMenuCreator;
import com.prinero.lib.swipemenulistview.SwipeMenuItem;
import com.prinero.lib.swipemenulistview.SwipeMenuListView;
import com.prinero.lib.widget.LoadMoreListView;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.UserListBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.personal.adpter.MCenterDetilFollowAdapter;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MFollowListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private String title;
	private View noData;
	private TextView noDataTip;
	private String uid;
	/**
	 * Rows given to the adapter; parserData clears and refills it, and parserMoreData appends to
	 * it.
	 */
	private List<UserListBean.User> usersData;
	/**
	 * Page number sent in the next request; updateList sets it to 1 and LoadMoreList raises it by
	 * one before sending.
	 */
	protected int page = 1;
	private MCenterDetilFollowAdapter<UserListBean.User> adapter;
	private SwipeMenuListView mUserLists;
	/**
	 * Sent as the URL key for endpoint 1106, and also picks the empty-list tip for myfans,
	 * myvisitors or myfollow.
	 */
	private String followkey;
	private SwipeRefreshLayout mRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be read before initView, since initView passes title to the header.
		uid = getIntent().getStringExtra("uid");
		followkey = getIntent().getStringExtra("followkey");
		title = getIntent().getStringExtra("title");
		// initView must run before initData, which sets the adapter on the list view that initView
		// finds.
		initView();
		initData();
	}

	private void initData() {
		usersData = new ArrayList<UserListBean.User>();
		adapter = new MCenterDetilFollowAdapter<UserListBean.User>(
				getApplicationContext());
		// The adapter starts empty; rows appear only once parserData calls setDatas.
		mUserLists.setAdapter(adapter);
		iniMenu();
		try {
			LoadingUtils.showRoundProcessDialog(
					R.layout.loading_process_dialog_anim, mDialog);
			updateList();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private void iniMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				createMenu1(menu);
			}

			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(MFollowListActivity.this);
				item1.setBackground(new ColorDrawable(Color.rgb(0xF6, 0xF6,
						0xF6)));
				item1.setTitle("取消关注");
				item1.setTitleSize(12);
				item1.setTitleColor(Color.parseColor("#888888"));
				item1.setWidth(dp2px(90));
				menu.addMenuItem(item1);
			}
		};
		// set creator
		mUserLists.setMenuCreator(creator);

		mUserLists
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(int position, SwipeMenu menu,
												   int index) {
						// The unfollow call sends "0" with the row's user_id and reports to
						// mHandler; the row is removed from the adapter at once, without waiting
						// for the reply.
						YijianClient.getInstence().ConnectNetIsFollow(
								mContext, "0",
								usersData.get(position).user_id, mHandler);
						adapter.remove(position);
						adapter.notifyDataSetChanged();
						return false;
					}
				});
		mUserLists.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {
			@Override
			public void onSwipeStart(int position) {
				// Pull-to-refresh is turned off while a row is being swiped so the swipe does not
				// start a refresh, and it is turned back on when the swipe ends.
				mRefreshLayout.setEnabled(false);
			}

			@Override
			public void onSwipeEnd(int position) {
				mRefreshLayout.setEnabled(true);
			}
		});
	}

	/**
	 * applyDimension with COMPLEX_UNIT_DIP multiplies by the screen density and the cast drops any
	 * fraction, so 90 dp gives 135 px at density 1.5 and 247 px at density 2.75.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	private void initView() {
		setContentView(R.layout.center_m_follow_list_activity);
		HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mHeaderLayout.showTitle(title);
		noData = findViewById(R.id.ll_no_data);
		noDataTip = (TextView) findViewById(R.id.tv_nodata_tip);
		mUserLists = (SwipeMenuListView) findViewById(R.id.ldlv_follow_users_list);
		mUserLists.setOnItemClickListener(this);
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.rotate_header_list_view_frame);
		// Refresh stays off until parserData has shown a non-empty first page.
		mRefreshLayout.setEnabled(false);
		setListener();
	}

	private void setListener() {
		mUserLists.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				LoadMoreList();
			}
		});

		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				RefreshList();
			}
		});
	}

	private void RefreshList() {
		// The spinner is hidden at once; updateList sets page back to 1 and asks for the first
		// page, whose reply replaces the rows.
		mRefreshLayout.setRefreshing(false);
		updateList();
	}

	public void followBack(View v) {
		finish();
	}

	// arg1 1111: first page request, 1112: load-more request
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// A String reply is routed by arg1 to the first-page or load-more parser, and the
				// loading dialog is closed whatever arg1 holds.
				case 116:
					if (msg.obj instanceof String) {
						switch (msg.arg1) {
							case 1111:
								parserData((String) msg.obj);
								break;
							case 1112:
								parserMoreData((String) msg.obj);
								break;
						}

					}
					closeDialog();
					break;
				case 117:
					switch (msg.arg1) {
						case 1111:
							ToastUtils.showToast(R.string.login_failed);
							closeDialog();
							break;
						case 1112:
							// A load-more reply here undoes the page raise made in LoadMoreList
							// and ends the list's loading state.
							page--;
							mUserLists.onLoadMoreComplete();
							ToastUtils.showToast(R.string.login_get_code_failed);
							closeDialog();
							break;
						default:
							closeDialog();
							break;
					}
					break;

				default:
					closeDialog();
					break;
			}

		}

	};

	private void updateList() {
		// page is reset before getuMap reads it, so this request always asks for the first page.
		page = 1;
		String getURL = URLUtils.getInstance().getURL(
				1106, followkey, getuMap());
		AsyncHttpClientUtils.getInstence().connectNetSubmit(
				mContext, getURL, mHandler,
				1111);
	}

	/**
	 * The page is raised before the request; a failed request or unusable reply steps it back, so
	 * that page is asked again.
	 */
	private void LoadMoreList() {
		page++;
		String getURL = URLUtils.getInstance().getURL(
				1106, followkey, getuMap());
		AsyncHttpClientUtils.getInstence().connectNetSubmit(
				mContext, getURL, mHandler,
				1112);
	}

	/**
	 * Takes the base map from URLUtils and adds paging, the target uid and the stored token. page
	 * is read at call time, so it is "1" after updateList and "3" after two load-mores. A missing
	 * token is sent as an empty string.
	 */
	private Map<String, String> getuMap() {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("pagesize", "10");
		uMap.put("page", page + "");
		uMap.put("uid", uid);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		return uMap;
	}

	/**
	 * Handles the page-1 reply. The list is cleared only right before new rows are added, so a bad
	 * or non-200 reply keeps the rows already shown.
	 */
	protected void parserData(String json) {
		if (usersData == null) {
			usersData = new ArrayList<UserListBean.User>();
		}
		try {
			UserListBean userListBean = GonsUtils.getInstance().GsonParse(
					new UserListBean(), json);
			// Only code "200" with a non-null result changes the screen. An empty result swaps the
			// list for the no-data view with a tip chosen by followkey, and any other followkey
			// leaves the tip unchanged.
			if ("200".equals(userListBean.code)) {
				List<UserListBean.User> result = userListBean.result.result;
				if (result != null) {
					if (result.size() > 0) {
						usersData.clear();
						usersData.addAll(result);
						mUserLists.setTotalPage(userListBean.result.pageinfo.totalpage);
						adapter.setDatas(usersData);
						adapter.notifyDataSetChanged();
						mRefreshLayout.setEnabled(true);
					} else {
						mRefreshLayout.setVisibility(View.GONE);
						noData.setVisibility(View.VISIBLE);
						if ("myfans".equals(followkey)) {
							noDataTip.setText("近期没有人关注你");
						} else if ("myvisitors".equals(followkey)) {
							noDataTip.setText("近期没有人看过你");
						} else if ("myfollow".equals(followkey)) {
							noDataTip.setText("你还没关注任何人");
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles a load-more reply by appending to usersData. The list's current page is taken from
	 * the server's pageinfo, not from the page field. A reply that does not load the page falls
	 * through to the end, which steps page back; every path ends the loading state.
	 */
	private void parserMoreData(String json) {
		if (usersData == null) {
			usersData = new ArrayList<UserListBean.User>();
		}
		try {
			UserListBean userListBean = GonsUtils.getInstance().GsonParse(
					new UserListBean(), json);
			if ("200".equals(userListBean.code)) {
				List<UserListBean.User> result = userListBean.result.result;
				if (result != null) {
					usersData.addAll(result);
					// setCurentPage takes the page number reported by the server, while the total
					// page count is set only by parserData.
					mUserLists.setCurentPage(userListBean.result.pageinfo.page);
					mUserLists.onLoadMoreComplete();
					adapter.setDatas(usersData);
					adapter.notifyDataSetChanged();
					return;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		page--;
		mUserLists.onLoadMoreComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		try {
			// The instanceof check guards the cast; any exception from the lookup is printed and
			// the click does nothing.
			if (adapter.getDatas().get(position) instanceof UserListBean.User) {
				UserListBean.User user = (UserListBean.User) adapter.getDatas().get(position);
				Intent intent = new Intent(getApplicationContext(),
						CenterDetailActivity.class);
				intent.putExtra("userid", user.user_id);
				startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page name for Umeng analytics; onPageStart here is paired with onPageEnd in onPause.
		MobclickAgent.onPageStart("Android_fllowList");
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_fllowList");
		MobclickAgent.onPause(mContext);
	}
}
