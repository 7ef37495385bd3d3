/*
 * Shows a paged list of users and adds a swipe menu on each row that flips that user's follow
 * state. Intent extras give the uid, the request key followkey and the title. updateList and
 * LoadMoreList ask for page 1 or the next page through getuMap, tagged 1111 or 1112. mHandler uses
 * that tag in arg1 to pick parserData or parserMoreData, or a toast and page rollback on failure.
 * Pull-to-refresh starts disabled and is turned on by a non-empty first page or the end of a
 * swipe. Tapping a row opens that user's detail screen.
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
import com.prinero.tv.personal.adpter.MCenterDetilFansAdapter;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class MFansListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Intent extras read in onCreate. followkey picks the request key and the empty-list tip, and
	 * uid is sent with every request.
	 */
	private String uid;
	private String followkey;
	private SwipeMenuListView mUserLists;
	private SwipeRefreshLayout mRefreshLayout;
	private MCenterDetilFansAdapter<UserListBean.User> adapter;
	private TextView noDataTip;
	private View noData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uid = getIntent().getStringExtra("uid");
		followkey = getIntent().getStringExtra("followkey");
		title = getIntent().getStringExtra("title");
		initView();
		initData();
	}

	/**
	 * Used by initData, the menu click handler and both parsers. The parsers recreate it if it is
	 * still null.
	 */
	private List<UserListBean.User> datas;

	private void initData() {
		datas = new ArrayList<UserListBean.User>();
		adapter = new MCenterDetilFansAdapter<UserListBean.User>(getApplicationContext());
		mUserLists.setAdapter(adapter);
		// The menu creator and listeners are installed before the first request, so they are in
		// place when rows arrive.
		iniMenu();
		try {
			LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
			updateList();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	private void iniMenu() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// Menu items depend on the row's view type as reported by the adapter: 0 gets a
				// follow item, 1 gets an unfollow item, and any other type gets none.
				switch (menu.getViewType()) {
				case 0:
					createMenu1(menu);
					break;
				case 1:
					createMenu2(menu);
					break;
				default:
					break;
				}
			}

			// Both menus have one grey item 90 dp wide and differ only in the label.
			private void createMenu2(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(MFansListActivity.this);
				// set item background
				item1.setBackground(new ColorDrawable(Color.rgb(246, 246, 246)));
				// set item title
				item1.setTitle("取消关注");
				// set item title fontsize
				item1.setTitleSize(12);
				// set item title font color
				item1.setTitleColor(Color.parseColor("#888888"));
				// set item width
				item1.setWidth(dp2px(90));
				// add to menu
				menu.addMenuItem(item1);
			}

			private void createMenu1(SwipeMenu menu) {
				SwipeMenuItem item1 = new SwipeMenuItem(MFansListActivity.this);
				// set item background
				item1.setBackground(new ColorDrawable(Color.rgb(246, 246, 246)));
				// set item title
				item1.setTitle("关注");
				// set item title fontsize
				item1.setTitleSize(12);
				// set item title font color
				item1.setTitleColor(Color.parseColor("#888888"));
				// set item width
				item1.setWidth(dp2px(90));
				// add to menu
				menu.addMenuItem(item1);
			}
		};

		// set creator
		mUserLists.setMenuCreator(creator);
		// Flips isfollowed locally before the request: "1" becomes "0" and sends "0", and "0"
		// becomes "1" and sends "1". Any other value is left alone and nothing is sent, though the
		// adapter still refreshes.
		mUserLists.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu,
					int index) {
				// The new state is written to the row at once; nothing in this listener waits for
				// the request's result.
				if ("1".equals(datas.get(position).isfollowed)) {
					datas.get(position).isfollowed = "0";
					YijianClient.getInstence().ConnectNetIsFollow(
							MFansListActivity.this, "0",
							datas.get(position).user_id, mHandler);
				} else if ("0".equals(datas.get(position).isfollowed)) {
					datas.get(position).isfollowed = "1";
					YijianClient.getInstence().ConnectNetIsFollow(
							MFansListActivity.this, "1",
							datas.get(position).user_id, mHandler);
				}
				adapter.setDatas(datas);
				adapter.notifyDataSetChanged();
				return false;
			}
		});

		// Pull-to-refresh is off while a row is swiped, so the refresh gesture cannot fire during
		// the swipe.
		mUserLists.setOnSwipeListener(new SwipeMenuListView.OnSwipeListener() {

			@Override
			public void onSwipeStart(int position) {
				mRefreshLayout.setEnabled(false);
			}

			@Override
			public void onSwipeEnd(int position) {
				// Turned on at every swipe end, whether or not a first page has loaded.
				mRefreshLayout.setEnabled(true);
			}
		});
	}

	/**
	 * Converts dp to pixels using the screen density. At density 2.0, 90 dp gives 180 px, and the
	 * cast drops any fraction.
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
		// Refresh stays off until a non-empty first page or a swipe end turns it on.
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
		// The spinner stops at once. The reload runs in the background and only replaces rows if
		// it brings some.
		mRefreshLayout.setRefreshing(false);
		updateList();
	}

	public void followBack(View v) {
		finish();
	}

	/**
	 * Page number sent by getuMap. Example: pages 1 and 2 load, LoadMoreList sets it to 3, a
	 * failure drops it back to 2, so the next load-more asks for 3 again.
	 */
	protected int page = 1;

	private void updateList() {
		// Reset before getuMap reads it, so a refresh asks for page 1 after any number of
		// load-mores.
		page = 1;
		String url = URLUtils.getInstance().getURL(1106,
				followkey, getuMap());
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url,
				mHandler, 1111);
	}

	private void LoadMoreList() {
		page++;
		String url = URLUtils.getInstance().getURL(1106,
				followkey, getuMap());
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url,
				mHandler, 1112);
	}

	private Map<String, String> getuMap() {
		// Adds paging, uid and the stored token to the map from URLUtils. pagesize is fixed at 10,
		// and an empty token is sent when none is stored.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("pagesize", "10");
		uMap.put("page", "" + page);
		uMap.put("uid", uid);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		return uMap;
	}

	/**
	 * Created without a looper argument on the main thread during field setup, so parsing and view
	 * updates happen on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				// A non-String success payload is dropped; the dialog still closes at the end.
				if (msg.obj instanceof String) {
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
				break;
			case 117:
				switch (msg.arg1) {
				case 1111:
					ToastUtils.showToast(R.string.login_failed);
					closeDialog();
					return;
				case 1112:
					// Undoes LoadMoreList's increment, then ends the load-more state so the list
					// can ask again.
					page--;
					mUserLists.onLoadMoreComplete();
					ToastUtils.showToast(R.string.login_get_code_failed);
					closeDialog();
					return;

				default:
					closeDialog();
					return;
				}
			default:
				break;
			}
			closeDialog();
		}

	};

	/**
	 * Assigned in onCreate and read by initView for the header; its later declaration does not
	 * affect that order.
	 */
	private String title;

	/**
	 * Clears datas only right before new rows are added, so a failed or non-200 reply keeps the
	 * rows shown. The swipe menu indexes datas by position, so it must stay the same list the
	 * adapter shows.
	 */
	protected void parserData(String json) {
		if (null == datas) {
			datas = new ArrayList<UserListBean.User>();
		}
		try {
			UserListBean userListBean = GonsUtils.getInstance().GsonParse(
					new UserListBean(), json);
			if ("200".equals(userListBean.code)) {
				List<UserListBean.User> result = userListBean.result.result;
				if (result != null) {
					if (result.size() > 0) {
						datas.clear();
						datas.addAll(result);
						mUserLists.setTotalPage(userListBean.result.pageinfo.totalpage);
						adapter.setDatas(datas);
						adapter.notifyDataSetChanged();
						mRefreshLayout.setEnabled(true);
					} else {
						// Hides the refresh container along with the list, leaving only the tip.
						// Other followkey values keep the layout's tip text.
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
	 * Appends the next page to datas. A null result, non-200 code or parse error falls through to
	 * the end, which steps page back so the page is asked again; every path calls
	 * onLoadMoreComplete.
	 */
	private void parserMoreData(String json) {
		if (null == datas) {
			datas = new ArrayList<UserListBean.User>();
		}
		try {
			UserListBean userListBean = GonsUtils.getInstance().GsonParse(
					new UserListBean(), json);
			if ("200".equals(userListBean.code)) {
				List<UserListBean.User> result = userListBean.result.result;
				if (result != null) {
					datas.addAll(result);
					mUserLists.setCurentPage(userListBean.result.pageinfo.page);
					mUserLists.onLoadMoreComplete();
					adapter.setDatas(datas);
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
			// position indexes adapter.getDatas(). Any exception, such as an index out of range,
			// is caught and the tap does nothing.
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
		// Reports the same analytics page name as the follow-list screen, paired with onPageEnd in
		// onPause.
		MobclickAgent.onPageStart("Android_fllowList"); // 统计页面
		MobclickAgent.onResume(mContext);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Android_fllowList");
		MobclickAgent.onPause(mContext);
	}

}
