/*
 * Shows one user's projects as a paged list, with the list type and user taken from newInstance.
 * onCreateView calls initData, which resets paging, shows any cached JSON stored under
 * "centerpraisecache" + type + userid through processData, and then requests page 1 with
 * getDataFromNet. Scrolling to the end calls getMoreItems, which requests the next page.
 * processDataMore appends that page and advances start. The adapter reads rows straight from
 * centerPraiseProjects, and its praise checkbox updates the row's bean and the static praise
 * counter. userid and mCenterUserPraise are static, so every tab instance shares them.
 */
package com.prinero.tv.base.imple.detail.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.main.ProjectDetailActivity;
import com.prinero.tv.utils.AnimUtils;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.CheckIconUtils;
import com.prinero.tv.utils.MyDateUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人中心项目列表：按 type 显示赞过、提交或评审过的项目
 */
public class TabFragment extends Fragment implements
		AdapterView.OnItemClickListener, XListView.IXListViewListener {

	/**
	 * Argument key under which newInstance stores the type index, which onCreate reads back into
	 * type.
	 */
	static public final String TITLE = "title";
	XListView mListView;
	LinearLayout mNoDATA;
	TextView mNodataTip;
	MPraiseListAdapter adapter;
	private CenterDetailBean.PageInfo pageinfo;
	/**
	 * Sent as the type query parameter. It also picks the empty-list tip: 1 and 2 have their own
	 * texts, and any other value uses the third text.
	 */
	private int type = 1;
	private List<String> mDatas = new ArrayList<String>();
	protected boolean isOnPullDownRefresh; // 是否是下拉刷新
	protected boolean isLoadMore; // 是否是上拉加载更多
	private String url;
	private Handler mHandler;
	FragmentActivity activity;
	BitmapCacheUtils bitmapCacheUtils;
	private com.google.gson.Gson gson;
	/**
	 * Shared with the adapter, which indexes into it for counts, rows and clicks. processData
	 * replaces the whole list; processDataMore appends to it.
	 */
	List<CenterDetailBean.ProjectDetail> centerPraiseProjects;
	YijianClient yijianClient;
	/**
	 * Static, so each newInstance call overwrites it for every existing tab as well.
	 */
	static String userid;
	private RequestQueue mQueue;
	static TextView mCenterUserPraise;
	private String token;
	String userToken;
	/**
	 * Number of pages appended after the first one. The first request asks for page start+1 and
	 * the next request asks for page start+2. For example, after two appended pages start is 2, so
	 * the next request is for page 4.
	 */
	int start = 0;
	static int refreshCnt = 0;
	/**
	 * Logged-in user's id from preferences. It is compared with userid to tell the user's own list
	 * from another user's.
	 */
	String myId;

	/**
	 * 1. 每次加载数据, 需要改动请求数据的url 
	 * 2. pageSize/page
	 */
	final void getDataFromNet() {
		// The URL is rebuilt before every request, so it always carries the current token and page
		// start+1.
		getUrl();
		Log.d("TAG_CENTER_PRAISE_URL", "type=" + type + "&uid=" + userid
				+ "&page=" + (start + 1));
		// The first argument is the same key that initData reads cached JSON from.
		GsonRequest<CenterDetailBean> request = new GsonRequest<CenterDetailBean>(
				"centerpraisecache" + type + userid, activity,
				URLToUTF8.toUtf8String(url), CenterDetailBean.class,
				new Response.Listener<CenterDetailBean>() {
					@Override
					public void onResponse(CenterDetailBean resultBean) {
						processData(resultBean, null);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.e("TAG", volleyError.getMessage(), volleyError);
						// The error view only replaces the list when nothing is shown yet, so a
						// failed reload keeps rows that are already visible.
						if (centerPraiseProjects == null || centerPraiseProjects.isEmpty()) {
							mListView.setVisibility(View.GONE);
							mNoDATA.setVisibility(View.VISIBLE);
							mNodataTip.setText("请检查您的网络设置");
						}
					}
				});
		mQueue.add(request);
	}

	/**
	 * Sends whatever url holds, so getMoreUrl must run first. The response goes to
	 * processDataMore, which appends rows instead of replacing them.
	 */
	private void getMoreDateFromNet() {
		GsonRequest<CenterDetailBean> request = new GsonRequest<CenterDetailBean>(
				url, CenterDetailBean.class,
				new Response.Listener<CenterDetailBean>() {
					@Override
					public void onResponse(CenterDetailBean resultBean) {
						processDataMore(resultBean);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError volleyError) {
						Log.e("TAG", volleyError.getMessage(), volleyError);
						if (centerPraiseProjects == null || centerPraiseProjects.isEmpty()) {
							mListView.setVisibility(View.GONE);
							mNoDATA.setVisibility(View.VISIBLE);
							mNodataTip.setText("请检查您的网络设置");
						}
					}
				});
		mQueue.add(request);
	}

	final void getMoreItems() {
		// Needs pageinfo, which processData sets. The two page values are compared as strings. For
		// example, totalpage "3" and page "3" count as the last page, so no request is made and
		// the footer is hidden.
		if (!pageinfo.totalpage.equals(pageinfo.page)) {
			getMoreUrl();
			getMoreDateFromNet();
		} else {
			mListView.HideFooter(true, 0);
			mListView.setPullLoadEnable(false);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Login is opened with request code 1001. A result code of 1002 reloads the list from page
		// 1, and initData re-reads the token.
		if (resultCode == 1002) {
			initData();
		}
	}

	private void getMoreUrl() {
		// This uses the token captured by initData, not a fresh preferences read as in getUrl.
		// With an empty token the guest token and guest=1 are sent.
		if (("").equals(userToken)) {
			token = YiJianUtils.md5("YOUR_GUEST_TOKEN_SEED");
			url = "https://api.service.example/user/info?appid=YOUR_APP_ID&udid="
					+ YiJianUtils.getUDID(activity) + "&version="
					+ YiJianUtils.getVersion(activity) + "&token=" + token + "&uid="
					+ userid + "&type=" + type + "&page=" + (start + 2)
					+ "&pagesize=10&guest=1";

		} else {
			token = userToken;
			url = "https://api.service.example/user/info?appid=YOUR_APP_ID&udid="
					+ YiJianUtils.getUDID(activity) + "&version="
					+ YiJianUtils.getVersion(activity) + "&token=" + token + "&uid="
					+ userid + "&type=" + type + "&page=" + (start + 2)
					+ "&pagesize=10";
		}
	}

	private void getUrl() {
		// The token is read from preferences on every call, so a new login takes effect on the
		// next first-page request.
		String spToken = SpUtils.getInstance(activity).getString("token", "");
		if (("").equals(spToken)) {
			token = YiJianUtils.md5("YOUR_GUEST_TOKEN_SEED");
			url = "https://api.service.example/user/info?appid=YOUR_APP_ID&udid="
					+ YiJianUtils.getUDID(activity) + "&version="
					+ YiJianUtils.getVersion(activity) + "&token=" + token + "&uid="
					+ userid + "&type=" + type + "&page=" + (start + 1)
					+ "&pagesize=10&guest=1";

		} else {
			token = spToken;
			url = "https://api.service.example/user/info?appid=YOUR_APP_ID&udid="
					+ YiJianUtils.getUDID(activity) + "&version="
					+ YiJianUtils.getVersion(activity) + "&token=" + token + "&uid="
					+ userid + "&type=" + type + "&page=" + (start + 1)
					+ "&pagesize=10";
		}
	}

	/**
	 * 创建指定类型的标签页；用户 id 与赞数控件保存在静态字段中，所有标签页共用
	 */
	public static TabFragment newInstance(int typeIndex, String userid,
			TextView mCenterUserPraise) {
		TabFragment tabFragment = new TabFragment();

		Bundle bundle = new Bundle();
		bundle.putInt(TITLE, typeIndex);
		tabFragment.setArguments(bundle);
		TabFragment.userid = userid;
		TabFragment.mCenterUserPraise = mCenterUserPraise;
		return tabFragment;
	}

	@Override
	public void onLoadMore() {
		Log.i("TAG", "加载更多");
		// The 2-second delay runs before the request. notifyDataSetChanged here fires before any
		// reply arrives; processDataMore notifies again once the page lands.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getMoreItems();
				adapter.notifyDataSetChanged();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		Log.i("TAG", "刷新最新");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Resets paging so getDataFromNet asks for page 1 again.
				start = 0;
				refreshCnt = 0;
				getDataFromNet();
				onLoad();
			}
		}, 2000);
	}

	final void onLoad() {
		mListView.stopRefresh();
		mListView.setRefreshTime("刚刚");
	}

	public void initData() {
		// Captured once per load. The adapter checks it to decide whether a praise click needs
		// login.
		userToken = SpUtils.getInstance(activity).getString("token", "");
		start = 0;
		refreshCnt = 0;
		// Empties the old rows before cached or fresh data is shown.
		if (centerPraiseProjects != null) {
			centerPraiseProjects.clear();
		}
		// 获取缓存
		String result = SpUtils.getInstance(activity).getString(
				"centerpraisecache" + type + userid, "");
		// Cached JSON is shown first so the list appears before the network reply, which then
		// replaces it.
		if (!TextUtils.isEmpty(result)) {
			processData(null, result);
		}
		getDataFromNet();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		System.out.println(MyDateUtils.getDate()+"--1");
		super.onCreate(savedInstanceState);
		// Every field set here stays null without arguments. newInstance always supplies them.
		if (getArguments() != null) {
			activity = getActivity();
			gson = new com.google.gson.Gson();
			myId = SpUtils.getInstance(activity).getString("userid", "");
			mQueue = Volley.newRequestQueue(activity);
			yijianClient = YijianClient.getInstence();
			type = getArguments().getInt(TITLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View centerView = inflater.inflate(R.layout.center_tab_fragment,
				container, false);
		mListView = (XListView) centerView.findViewById(R.id.xlv_center);
		mNoDATA = (LinearLayout) centerView.findViewById(R.id.ll_network_error);
		mNodataTip = (TextView) centerView.findViewById(R.id.tv_no_data_tip);

		// Pull-down refresh is off. Load-more is switched on or off by processData according to
		// page size.
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
		mHandler = new Handler();
		mListView.setOnItemClickListener(this);
		mListView.setOnScrollListener(new OnScrollListener() {
			private int lastItem;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Example: with first visible row 5 and 7 visible rows, lastItem is 10. With an
				// adapter of 10 items, that matches in onScrollStateChanged.
				lastItem = firstVisibleItem + visibleItemCount - 2;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& centerPraiseProjects != null) {
					// This is an exact match, not a greater-or-equal test, so only stopping at
					// that precise scroll position loads more.
					if (lastItem == adapter.getCount()
							&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
						getMoreItems();
					}
				}
			}
		});
		initData();
		return centerView;
	}

	protected void processData(CenterDetailBean result, String cache) {
		try {
			CenterDetailBean resultBean = null;
			// initData calls this with (null, cache) and the network listener calls it with
			// (result, null). A non-null cache string wins.
			if (cache != null) {
				resultBean = gson.fromJson(cache, CenterDetailBean.class);
			} else {
				resultBean = result;
			}
			// Any code other than "200", or a null bean, leaves the views unchanged.
			if (resultBean != null && ("200").equals(resultBean.code)) {
				centerPraiseProjects = resultBean.result.projects.result;
				pageinfo = resultBean.result.projects.pageinfo;
				if (centerPraiseProjects != null) {
					// 10 is the pagesize sent in the URL, so a shorter page means there is nothing
					// more to load.
					if (centerPraiseProjects.size() < 10) {
						mListView.HideFooter(true, 1);
						mListView.setPullLoadEnable(false);
					} else {
						mListView.HideFooter(false, 0);
						mListView.setPullLoadEnable(true);
					}
					// A fresh adapter is built on every load. Its constructor seeds one unchecked
					// entry per row.
					adapter = new MPraiseListAdapter(this);
					mListView.setAdapter(adapter);
					System.out.println(MyDateUtils.getDate()+"--2");
					if (centerPraiseProjects.size() == 0) {
						mListView.setVisibility(View.GONE);
						mNoDATA.setVisibility(View.VISIBLE);
						// For another user with a type other than 1 or 2, no tip text is set.
						if (userid.equals(myId)) { // 自身
							if (type == 1) {
								mNodataTip.setText("您还未赞过任何项目");
							} else if (type == 2) {
								mNodataTip.setText("您还未提交任何项目");
							} else {
								mNodataTip.setText("您还没有评审过任何项目");
							}
						} else { // 他人
							if (type == 1) {
								mNodataTip.setText("该用户没有赞过任何项目");
							} else if (type == 2) {
								mNodataTip.setText("该用户没有提交任何项目");
							}
						}
					} else {
						// 显示列表数据
						mListView.setVisibility(View.VISIBLE);
						mNoDATA.setVisibility(View.GONE);
					}
				} else {
					mListView.setVisibility(View.GONE);
					mNoDATA.setVisibility(View.VISIBLE);
					mNodataTip.setText("该分类暂时没有数据");
				}

			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 追加下一页数据：不足10条时隐藏底部并关闭加载更多，否则开启；然后刷新适配器
	 */
	protected void processDataMore(CenterDetailBean result) {
		try {
			if (result != null || centerPraiseProjects != null) {
				// result.result.projects is read before pageinfo is checked. A null anywhere in
				// that chain ends in the catch block.
				pageinfo = result.result.projects.pageinfo;
				if (pageinfo != null) {
					// Appended rows get no isChecked entry from initDate. getView adds one only
					// when isPraised is "1" or "0".
					centerPraiseProjects.addAll(result.result.projects.result);
					if (result.result.projects.result.size() < 10) { // 隐藏并取消加载更多
						mListView.HideFooter(true, 0);
						mListView.setPullLoadEnable(false);
					} else {
						mListView.HideFooter(false, 0);
						mListView.setPullLoadEnable(true);
					}
					// start advances only after a page is appended, so a failed load retries the
					// same page.
					start++;
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions include one leading row ahead of the data, so position 1 maps to project
		// 0.
		CenterDetailBean.ProjectDetail projectDetail = centerPraiseProjects.get(position - 1);
		Intent intent = new Intent(activity, ProjectDetailActivity.class);
		intent.putExtra("pid", projectDetail.pid);
		activity.startActivity(intent);
	}

	/**
	 * Receives results from the BitmapCacheUtils that getView builds with this handler. For what
	 * 1, arg1 carries the row position and obj carries the bitmap.
	 */
	Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int position = msg.arg1;
				ImageView mIconImage = null;
				View view = mListView.findViewWithTag(position);
				// The checkbox and the icon both carry the row's Integer tag, so the view found
				// may be the checkbox. Only an ImageView receives the bitmap.
				if (view instanceof ImageView) {
					mIconImage = (ImageView) view;
				}
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					if (mIconImage != null) {
						mIconImage.setImageBitmap(bitmap);
					}
				}
				break;
			case 2:
				int index = msg.arg1;
				break;
			}
		};
	};

	public static class MPraiseListAdapter extends BaseAdapter {
		/**
		 * Maps each row position to its praise checkbox state. The click handler reads and flips
		 * this map.
		 */
		public HashMap<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();
		final TabFragment fragment ;

		public MPraiseListAdapter(TabFragment tabFragment) {
			this.fragment = tabFragment;
			initDate();
		}

		// 初始化 isCheck
		private void initDate() {
			for (int i = 0; i < fragment.centerPraiseProjects.size(); i++) {
				getIsChecked().put(i, false);
			}
		}

		public HashMap<Integer, Boolean> getIsChecked() {
			return isChecked;
		}

		public void setIsChecked(HashMap<Integer, Boolean> isChecked) {
			fragment.adapter.isChecked = isChecked;
		}


		@Override
		public int getCount() {
			return fragment.centerPraiseProjects.size();
		}

		@Override
		public Object getItem(int position) {
			return fragment.centerPraiseProjects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder(fragment);
				convertView = View.inflate(fragment.activity,R.layout.center_praise_item,null);
				holder.mProjectPraise = (CheckBox) convertView.findViewById(R.id.iv_center_praise_item);
				holder.mProjectDescribe = (TextView) convertView.findViewById(R.id.tv_project_describe);
				holder.mProjectName = (TextView) convertView.findViewById(R.id.tv_project_name_center);
				holder.mProjectIcon = (ImageView) convertView.findViewById(R.id.iv_project_item_icon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows are recycled, so the current position is stored on the view for the click
			// listener to read back.
			holder.mProjectPraise.setTag(position);
			CheckIconUtils.radioBtnIconRel(holder.mProjectPraise,fragment.activity);
			CenterDetailBean.ProjectDetail projectDetail = fragment.centerPraiseProjects.get(position);
			holder.mProjectName.setText(projectDetail.name);
			holder.mProjectDescribe.setText(projectDetail.summary);

			// Syncs the map with the bean's isPraised. Any value other than "1" or "0" keeps the
			// previous entry.
			if ("1".equals(projectDetail.isPraised)) {
				isChecked.put(position, true);
				setIsChecked(isChecked);
				holder.mProjectPraise.setChecked(true);
			} else if ("0".equals(projectDetail.isPraised)){
				isChecked.put(position, false);
				setIsChecked(isChecked);
				holder.mProjectPraise.setChecked(false);
			}

			holder.mProjectPraise.setText(projectDetail.praiseTotal);
			holder.mProjectPraise.setTag(position);

			holder.mProjectPraise.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CheckBox cb = (CheckBox) v;
					Integer positionNum = (Integer) cb.getTag();
					// Reads the shared praise counter as an integer. Text that is not a number
					// throws NumberFormatException here.
					Integer centerPersonNum = Integer.valueOf(TabFragment.mCenterUserPraise.getText().toString().trim());
					CenterDetailBean.ProjectDetail projectDetail = fragment.centerPraiseProjects.get(positionNum);
					Integer praiseNum = Integer.valueOf(projectDetail.praiseTotal.toString());
					if (!("").equals(fragment.userToken)) { // 已登录
						v.startAnimation(AnimUtils.getAnimation(fragment.activity));
						// The displayed count follows the bean's state. Example: isPraised "1"
						// with total "5" drops to 4 on uncheck, and the bean then becomes "0"/"4".
						// Checking again takes the "0" branch and shows 4+1=5.
						if ("1".equals(projectDetail.isPraised)) {
							if (isChecked.get(positionNum)) {
								isChecked.put(positionNum,false) ;
								setIsChecked(isChecked);
								cb.setText( (praiseNum - 1)+"");
								//判断是个人中心用户点赞
								if (fragment.myId.equals(TabFragment.userid)) {
									// The user's own counter is decremented only in this branch.
									// The other branches rewrite it with the same value.
									TabFragment.mCenterUserPraise.setText((centerPersonNum - 1)+"");
								}
								fragment.yijianClient.ConnectNetIsPraise(fragment.activity, "0",projectDetail.pid,"2");
							} else {
								isChecked.put(positionNum, true);
								setIsChecked(isChecked);
								cb.setText("" + praiseNum);
								if (fragment.myId.equals(TabFragment.userid)) {
									TabFragment.mCenterUserPraise.setText(centerPersonNum+"");
								}
								fragment.yijianClient.ConnectNetIsPraise(fragment.activity, "1",projectDetail.pid,"2");
							}
						} else {
							if (isChecked.get(positionNum)) {
								isChecked.put(positionNum, false);
								setIsChecked(isChecked);
								cb.setText("" + praiseNum);
								if (fragment.myId.equals(TabFragment.userid)) {
									TabFragment.mCenterUserPraise.setText(centerPersonNum + "");
								}
								fragment.yijianClient.ConnectNetIsPraise(fragment.activity, "0",projectDetail.pid,"2");
							} else {
								isChecked.put(positionNum, true);
								setIsChecked(isChecked);
								cb.setText((praiseNum + 1) + "");
								if (fragment.myId.equals(TabFragment.userid)) {
									TabFragment.mCenterUserPraise.setText(centerPersonNum + "");
								}
								fragment.yijianClient.ConnectNetIsPraise(fragment.activity, "1",projectDetail.pid,"2");
							}
						}
						// Writes the new state back into the bean, so a recycled row or the next
						// click starts from it.
						projectDetail.isPraised = isChecked.get(positionNum) ? "1" : "0";
						projectDetail.praiseTotal = cb.getText().toString();
						// On the user's own list, page 1 is fetched again and processData replaces
						// the rows.
						if (fragment.myId.equals(TabFragment.userid)) {
							fragment.start = 0;
							fragment.getDataFromNet() ;
						}
					} else {
						// Without a token the click is undone and login opens. onActivityResult
						// reloads the list when login returns 1002.
						cb.setChecked(false);
						try {
							Intent intent = new Intent(fragment.activity, LoginActivity.class);
							intent.putExtra("userid", TabFragment.userid);
							fragment.startActivityForResult(intent,1001);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});


			// Restores the checked state from the map after binding, because setChecked above only
			// runs for "1" or "0".
			holder.mProjectPraise.setChecked(getIsChecked().get(position));
			// Created on first use with the fragment's handler, so images loaded later arrive in
			// handleMessage case 1.
			if (fragment.bitmapCacheUtils == null) {
				fragment.bitmapCacheUtils = new BitmapCacheUtils(fragment.handler);
			}
			// A bitmap returned now is set at once. Otherwise the handler sets it later through
			// the tag lookup.
			Bitmap bitmap = fragment.bitmapCacheUtils.getBitmapFromUrl(projectDetail.avatar, position);
			if (bitmap != null) {
				holder.mProjectIcon.setImageBitmap(bitmap);
			}
			holder.mProjectIcon.setTag(position);
			holder.mProjectIcon.setOnClickListener( new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens the detail page of the project owner's userid, not the list's userid.
					Integer index = (Integer)v.getTag();
					CenterDetailBean.ProjectDetail projectDetail = fragment.centerPraiseProjects.get(index);
					Intent intent = new Intent(fragment.activity,CenterDetailActivity.class);
					intent.putExtra("userid", projectDetail.userid);
					fragment.activity.startActivity(intent);
				}
			});
			return convertView;
		}

	}

	/**
	 * Holds one row's child views so getView can skip findViewById on recycled rows.
	 */
	static class ViewHolder{
		public CheckBox mProjectPraise;
		public TextView mProjectDescribe;
		public TextView mProjectName;
		public ImageView mProjectIcon;

		final TabFragment fragment ;

		ViewHolder(TabFragment tabFragment) {
			this.fragment = tabFragment ;
		}
	}

	@Override
	public void onDestroy() {
		// Stops the request queue that onCreate created for this fragment.
		mQueue.stop();
		super.onDestroy();
	}
}
