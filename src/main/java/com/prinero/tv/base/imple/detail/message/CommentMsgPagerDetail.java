/*
 * Shows the comments the logged-in user has received as a paged list on one pager page. initView
 * builds the list and its scroll trigger, then initData shows a loading dialog, renders any JSON
 * cached under "commentlistcache" and requests page 1 from the server. processData replaces the
 * list and adapter with a first page, while getMoreItems and processDataMore fetch and append
 * later pages of 10, using the shared start and refreshCnt counters to pick the page number. A
 * response whose code is not "200" clears cached data and opens the login screen. Avatars come
 * from BitmapCacheUtils, which is given the handler field; the handler sets each bitmap on the
 * ImageView tagged with its position.
 */
package com.prinero.tv.base.imple.detail.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.base.PagerDetailBase;
import com.prinero.tv.base.imple.detail.center.CenterDetailActivity;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.MessageCommentBean;
import com.prinero.tv.domain.MessageCommentBean.MessageCommentUserInfo;
import com.prinero.tv.domain.MessageCommentBean.PageInfo;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.main.ProjectDetailActivity;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.XListView;
import com.prinero.tv.view.XListView.IXListViewListener;

import java.util.HashMap;
import java.util.List;

public class CommentMsgPagerDetail extends PagerDetailBase implements
		OnItemClickListener, IXListViewListener {

	XListView mMsgsCommentListView;
	MassageCommentAdapter adapter;
	/**
	 * Backing list for the adapter; stays null until a "200" response is processed, and
	 * processDataMore appends to it.
	 */
	List<MessageCommentUserInfo> msgDetails;
	BitmapCacheUtils bitmapCacheUtils;
	AlertDialog mDialog;
	private RequestQueue mQueue;
	private Gson gson;
	private String url;
	private Handler mHandler;
	/**
	 * Page info from the last response; getMoreItems compares its totalpage with its page to
	 * decide whether another page exists.
	 */
	private PageInfo pageinfo;
	protected boolean isLoadMore;
	protected boolean isOnPullDownRefresh;
	/**
	 * Counts pages appended after page 1; the next request asks for page start + 2, so 0 gives
	 * page 2 and 1 gives page 3.
	 */
	int start = 0;
	/**
	 * Static, so the count is shared by every instance of this page; it is reset together with
	 * start.
	 */
	static int refreshCnt = 0;
	/**
	 * Shown in place of the list when there are no comments or the first load fails.
	 */
	LinearLayout mNoDATA;
	TextView mNodataTip;
	public CommentMsgPagerDetail(Activity activity) {
		super(activity);
	}

	@Override
	public View initView() {
		View view = View.inflate(mMainActivity, R.layout.pager_comment, null);
		gson = new Gson();
		mDialog = new AlertDialog.Builder(mMainActivity).create();
		mQueue = Volley.newRequestQueue(mMainActivity);
		mMsgsCommentListView = (XListView) view
				.findViewById(R.id.xlv_message_comment);
		mNoDATA = (LinearLayout) view.findViewById(R.id.ll_nodata_tips);
		mNodataTip = (TextView) view.findViewById(R.id.nodata_texttips);
		mMsgsCommentListView.setPullLoadEnable(true);
		mMsgsCommentListView.setXListViewListener(this);
		mHandler = new Handler();
		mMsgsCommentListView.setOnItemClickListener(this);
		// Loading more is driven from here: when scrolling stops with the computed last index
		// equal to the adapter count, the next page is requested.
		mMsgsCommentListView.setOnScrollListener(new OnScrollListener() {
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					// msgDetails is null until data arrives, so nothing is loaded before the first
					// page.
					if (msgDetails != null) {

						if (lastItem == adapter.getCount()
								&& scrollState == SCROLL_STATE_IDLE) {
							getMoreItems();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 设置最后一条可见item的索引
				lastItem = firstVisibleItem + visibleItemCount - 2;
			}
		});

		// Runs last so the views, dialog and request queue exist before data is loaded.
		initData();

		return view;
	}

	@Override
	public void initData() {
		// initData can run when mDialog has not been created yet.
		if (mDialog == null) {
			mDialog = new AlertDialog.Builder(mMainActivity).create();
		}
		LoadingUtils.showRoundProcessDialog(R.layout.loading, mDialog);
		String localCacheData = SpUtils.getInstance(mMainActivity).getString(
				"commentlistcache", "");
		// The cached JSON is drawn first; the network request below still runs and replaces it.
		if (!TextUtils.isEmpty(localCacheData)) {
			// 显示缓存数据
			processData(null, localCacheData);
		}
		getDataFromNet();// 请求服务器

	}

	final void getMoreItems() {
		SpUtils instance = SpUtils.getInstance(mMainActivity);
		String token = instance.getString("token", "");
		// Needs pageinfo from an earlier response; when page already equals totalpage, the footer
		// is hidden and pull-load turned off instead of requesting.
		if (!pageinfo.totalpage.equals(pageinfo.page)) {
			url = "https://api.media-portal.example/user/comment"
					+ "?appid=10001&udid=" + YiJianUtils.getUDID(mMainActivity)
					+ "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page=" + (start + 2)
					+ "&pagesize=10";
			getMoreDateFromNet();
		} else {
			mMsgsCommentListView.HideFooter(true, 0);
			mMsgsCommentListView.setPullLoadEnable(false);
		}

	}

	/**
	 * Uses the GsonRequest constructor without the "commentlistcache" key and activity that the
	 * first-page request passes.
	 */
	private void getMoreDateFromNet() {

		GsonRequest<MessageCommentBean> gsonRequest = new GsonRequest<MessageCommentBean>(
				url, MessageCommentBean.class,
				new Response.Listener<MessageCommentBean>() {

					@Override
					public void onResponse(MessageCommentBean response) {
						processDataMore(response);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Failures are only logged; the list and footer stay as they are.
						Log.e("TAG", error.getMessage(), error);
					}
				});
		mQueue.add(gsonRequest);
	}

	protected void processDataMore(MessageCommentBean response) {
		// Appends only when a first page is already loaded.
		if (response != null && msgDetails != null) {
			pageinfo = response.result.pageinfo;
			msgDetails.addAll(response.result.result);
			// A short page, for example 7 rows, is taken as the last one.
			if (response.result.result.size() < 10) {
				// 隐藏加载脚
				mMsgsCommentListView.HideFooter(true, 0);
				mMsgsCommentListView.setPullLoadEnable(false);
			} else {
				mMsgsCommentListView.HideFooter(false, 0);
				mMsgsCommentListView.setPullLoadEnable(true);

			}
			// Increments the shared count and copies it to start, so the next getMoreItems asks
			// for one page further.
			start = ++refreshCnt;
			adapter.notifyDataSetChanged();
		}

	}

	// 从网络端获取数据
	final void getDataFromNet() {
		// 使用volley进行请求
		SpUtils instance = SpUtils.getInstance(mMainActivity);
		String token = instance.getString("token", "");
		url = "https://api.media-portal.example/user/comment"
				+ "?appid=10001&udid=" + YiJianUtils.getUDID(mMainActivity)
				+ "&version=" + YiJianUtils.getVersion(mMainActivity)
				+ "&token=" + token + "&page=1&pagesize=10";
		// Logs the URL cut before "&token=" so the token is not written to the log.
		Log.e("TAG_MSG_COMMENT_URL", url.substring(0, url.indexOf("&token=")));

		GsonRequest<MessageCommentBean> gsonRequest = new GsonRequest<MessageCommentBean>(
				"commentlistcache", mMainActivity, url,
				MessageCommentBean.class,
				new Response.Listener<MessageCommentBean>() {

					@Override
					public void onResponse(MessageCommentBean response) {
						processData(response, null);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// The no-data view is shown only when nothing has been displayed yet; the
						// dialog is dismissed either way.
						if (msgDetails == null) {
							mMsgsCommentListView.setVisibility(View.GONE);
							mNoDATA.setVisibility(View.VISIBLE);
							mNodataTip.setText("请检查您的网络设置");
						}
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
		mQueue.add(gsonRequest);

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 进入详情
		MessageCommentUserInfo messageCommentUserInfo = msgDetails
				.get(position - 1);

		Intent intent = new Intent(mMainActivity, ProjectDetailActivity.class);
		intent.putExtra("pid", messageCommentUserInfo.project_id);
		intent.putExtra("cid", messageCommentUserInfo.cid);
		mMainActivity.startActivity(intent);
		// Reloads page 1 right after opening the detail; processData then resets the paging
		// counters.
		getDataFromNet();// 请重新加载列表
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		mMsgsCommentListView.stopRefresh();
		mMsgsCommentListView.HideFooter(false, 0);
		Log.i("TAG", "加载更多");
		// Does not fetch anything: after 2 seconds it hides the footer and stops the indicators,
		// while real paging comes from the scroll listener.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mMsgsCommentListView.HideFooter(true, 0);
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
				// After a 2 second delay, resets paging and refetches page 1; onLoad runs as soon
				// as the request is queued, not when it answers.
				start = 0;
				refreshCnt = 0;
				getDataFromNet();
				onLoad();
			}
		}, 2000);

	}

	final void onLoad() {
		mMsgsCommentListView.stopRefresh();
		mMsgsCommentListView.stopLoadMore();
		// Ends both pull indicators and sets the refresh time label.
		mMsgsCommentListView.setRefreshTime("刚刚");
	}

	protected void processData(MessageCommentBean response, String localData) {
		// Cached JSON, when given, is parsed and used in place of the response argument.
		if (localData != null) {
			response = gson.fromJson(localData, MessageCommentBean.class);

		}
		if (response != null) {
			if ("200".equals(response.code)) {
				// A "200" response replaces the whole list and restarts paging from page 1.
				msgDetails = response.result.result;
				pageinfo = response.result.pageinfo;
				start = 0;
				refreshCnt = 0;

				if (msgDetails != null) {
					if (msgDetails.size() > 0) {
						// Fewer than 10 rows means there is only one page, so load-more is
						// disabled.
						if (msgDetails.size() < 10) {
							// 隐藏加载脚
							mMsgsCommentListView.HideFooter(true, 1);
							mMsgsCommentListView.setPullLoadEnable(false);
						} else {
							mMsgsCommentListView.HideFooter(false, 0);
							mMsgsCommentListView.setPullLoadEnable(true);
						}
						// A new adapter is built for each first page, which also rebuilds its
						// isChecked map.
						adapter = new MassageCommentAdapter();
						mMsgsCommentListView.setAdapter(adapter);
						mMsgsCommentListView.setVisibility(View.VISIBLE);
						mNoDATA.setVisibility(View.GONE);
					} else {
						mMsgsCommentListView.setVisibility(View.GONE);
						mNoDATA.setVisibility(View.VISIBLE);
						mNodataTip.setText("您还没有收到评论");
					}
				} else {
					mMsgsCommentListView.setVisibility(View.GONE);
					mNoDATA.setVisibility(View.VISIBLE);
					mNodataTip.setText("您还没有收到评论");
				}
			} else {
				// Any code other than "200" is handled as an expired login: message, cache
				// cleared, login screen.
				YiJianUtils.showMessage(mMainActivity, "登录已过期，请重新登录");
				CacheUtils.getInstace().deletCacheData(mMainActivity);
				Intent intent = new Intent(mMainActivity, LoginActivity.class);
				mMainActivity.startActivity(intent);
			}
		}
		// 请求完成，取消加载
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * Holds a row's views; it is stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView mMsgDate;
		public TextView mMsgContent;
		public TextView mMsgUserName;
		public TextView mMsgCountTip;
		public ImageView mMsgUserIcon;

	}

	public class MassageCommentAdapter extends BaseAdapter {

		public MassageCommentAdapter() {
			initDate();
		}

		/**
		 * Puts false into isChecked for every index of msgDetails.
		 */
		private void initDate() {
			for (int i = 0; i < msgDetails.size(); i++) {

				getIsChecked().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return msgDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return msgDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public HashMap<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder mHolder = null;
			if (convertView == null) {
				mHolder = new ViewHolder();
				convertView = View.inflate(mMainActivity,
						R.layout.pager_massage_comment_list_item, null);
				mHolder.mMsgDate = (TextView) convertView
						.findViewById(R.id.tv_massage_date);
				mHolder.mMsgContent = (TextView) convertView
						.findViewById(R.id.tv_massage_content);
				mHolder.mMsgUserName = (TextView) convertView
						.findViewById(R.id.tv_massage_username);
				mHolder.mMsgUserIcon = (ImageView) convertView
						.findViewById(R.id.iv_massage_usericon);
				mHolder.mMsgCountTip = (TextView) convertView
						.findViewById(R.id.tv_massage_collectcount);
				convertView.setTag(mHolder);
			} else {
				mHolder = (ViewHolder) convertView.getTag();
			}
			MessageCommentUserInfo massageBean = msgDetails.get(position);
			// A count of "0" makes the badge INVISIBLE, so it still keeps its space in the row.
			if (!"0".equals(massageBean.count)) {

				mHolder.mMsgCountTip.setVisibility(View.VISIBLE);
				mHolder.mMsgCountTip.setText(massageBean.count);
			} else {
				mHolder.mMsgCountTip.setVisibility(View.INVISIBLE);
			}
			mHolder.mMsgUserName.setText(massageBean.nickname);
			mHolder.mMsgContent.setText(massageBean.content);
			// Created lazily and bound to the handler field, which sets bitmaps that are not
			// returned here.
			if (bitmapCacheUtils == null)
				bitmapCacheUtils = new BitmapCacheUtils(handler);
			Bitmap bitmap = bitmapCacheUtils.getBitmapFromUrl(
					massageBean.avatar, position);
			// A null bitmap leaves the icon to be set later by the handler.
			if (bitmap != null) {
				mHolder.mMsgUserIcon.setImageBitmap(bitmap);
			}
			// The position tag is read both by the click listener and by the handler's
			// findViewWithTag.
			mHolder.mMsgUserIcon.setTag(position);
			mHolder.mMsgUserIcon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is read from the tag at click time, so a recycled icon opens
					// the row it currently shows.
					Integer position = (Integer) v.getTag();
					MessageCommentUserInfo massageBean = msgDetails.get(position);
					Intent intent = new Intent(mMainActivity,
							CenterDetailActivity.class);
					intent.putExtra("userid", massageBean.uid);
					mMainActivity.startActivity(intent);
				}
			});
			String time = massageBean.time;
			// Keeps only the text before the first space of the time string.
			String date = time.toString().split(" ")[0];
			mHolder.mMsgDate.setText(date);
			return convertView;

		}

		public HashMap<Integer, Boolean> getIsChecked() {
			return isChecked;
		}

		public void setIsChecked(HashMap<Integer, Boolean> isChecked) {
			CommentMsgPagerDetail.this.adapter.isChecked = isChecked;
		}

	}

	/**
	 * Built with the default constructor, so it handles messages on the thread that constructs
	 * this page.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int position = 0;
			ImageView userIcon;
			switch (msg.what) {
			case 1:// 加载图片
				// 得到图片位置
				position = msg.arg1;
				userIcon = (ImageView) mMsgsCommentListView
						.findViewWithTag(position);
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null && userIcon != null) {
					userIcon.setImageBitmap(bitmap);
				}
				break;
			case 2:
				position = msg.arg1;
				break;
			default:
				break;
			}
		}
	};
}
