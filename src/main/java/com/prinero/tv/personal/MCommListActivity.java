/*
 * Shows a paged list of users for the request key followkey passed to URLUtils.getURL, with the
 * uid and title also taken from the intent. updateList asks for page 1 with tag 1111 and
 * LoadMoreList asks for the next page with tag 1112; both build their parameters in getuMap from
 * the page counter. mHandler treats what 116 as success and 117 as failure, and uses arg1 to route
 * a reply to parserData or parserMoreData, or to a toast and a page rollback. Tapping a row opens
 * that user's detail screen.
 */
package com.prinero.tv.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.swipemenulistview.SwipeMenuListView;
import com.prinero.lib.widget.LoadMoreListView;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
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
public class MCommListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Read from the intent in onCreate; getStringExtra gives null for a missing extra, and uid
	 * goes into every request.
	 */
	private String uid;
	/**
	 * Selects the request key and, in parserData, which empty-list tip is shown.
	 */
	private String followkey;
	private SwipeMenuListView mUserLists;
	private SwipeRefreshLayout mRefreshLayout;
	private MCenterDetilFollowAdapter<UserListBean.User> adapter;
	/**
	 * Rows on screen. The adapter is given this same list; parserData replaces its contents and
	 * parserMoreData appends to it.
	 */
	private List<UserListBean.User> usersData;
	private TextView noDataTip;
	private View noData;
	private String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before initView because initView puts title in the header.
		uid = getIntent().getStringExtra("uid");
		followkey = getIntent().getStringExtra("followkey");
		title = getIntent().getStringExtra("title");
		initView();
		// Runs after initView, since it sets the adapter on the mUserLists found there.
		initData();
	}

	private void initData() {
		usersData = new ArrayList<UserListBean.User>();
		adapter = new MCenterDetilFollowAdapter<UserListBean.User>(getApplicationContext());
		mUserLists.setAdapter(adapter);
		try {
			// The dialog stays up until mHandler handles the reply and calls closeDialog.
			LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
			updateList();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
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
		// Refresh stays off until parserData receives a non-empty first page.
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
		// Stops the spinner at once. The reload runs in the background and only replaces rows if
		// it brings some.
		mRefreshLayout.setRefreshing(false);
		updateList();
	}
	
	public void followBack(View v){
		finish();
	}

	/**
	 * Page number that getuMap sends. Example: after pages 1 and 2 load, LoadMoreList sets it to
	 * 3; if that request fails it drops back to 2, so the next load-more asks for 3 again.
	 */
	protected int page = 1;

	private void updateList() {
		// Reset before getuMap reads it, so a refresh after several load-mores asks for page 1
		// again.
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
		// Adds paging, uid and the stored token to the map from URLUtils; pagesize is fixed at 10.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("pagesize", "10");
		uMap.put("page", "" + page);
		uMap.put("uid", uid);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		return uMap;
	}

	/**
	 * Created with no looper argument during field setup on the main thread, so replies are parsed
	 * and the views updated on the UI thread.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				// A success payload that is not a String is dropped; the dialog still closes
				// below.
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
				// Each failure branch closes the dialog and returns, skipping the final
				// closeDialog.
				switch (msg.arg1) {
				case 1111:
					ToastUtils.showToast(R.string.login_failed);
					closeDialog();
					return;
				case 1112:
					ToastUtils.showToast(R.string.login_get_code_failed);
					// Undoes the increment from LoadMoreList and ends the load-more state so the
					// list can ask again.
					page--;
					mUserLists.onLoadMoreComplete();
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
	 * Clears the current list only right before new rows are added, so a failed or non-200 reply
	 * keeps the rows shown. A reply with zero users hides the list and shows a tip chosen by
	 * followkey; other keys keep the tip text from the layout.
	 */
	protected void parserData(String json) {
		if (null == usersData) {
			usersData = new ArrayList<UserListBean.User>();
		}
		try {
			UserListBean userListBean = GonsUtils.getInstance().GsonParse(
					new UserListBean(), json);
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
						// Hides the whole refresh container, so the screen shows only the tip and
						// cannot be refreshed again.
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
	 * Appends without clearing. A null result, non-200 code or parse error falls through to the
	 * end, which steps page back so the page is asked again; every path calls onLoadMoreComplete.
	 */
	private void parserMoreData(String json) {
		if (null == usersData) {
			usersData = new ArrayList<UserListBean.User>();
		}
		try {
			UserListBean userListBean = GonsUtils.getInstance().GsonParse(
					new UserListBean(), json);
			if ("200".equals(userListBean.code)) {
				List<UserListBean.User> result = userListBean.result.result;
				if (result != null) {
					usersData.addAll(result);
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
		// Page start and end are paired in onResume and onPause under the same page name for the
		// analytics SDK.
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
