/*
 * Shows a paged list of hunter entries fetched over HTTP with Volley and parsed into
 * HunterDetailBean, with pull-to-refresh and load-more on an XListView. initData calls
 * getDataFromNet, which builds the first-page URL with getUrl, shows a loading dialog and passes
 * the response to processData, which replaces the list and creates a new adapter. Load-more runs
 * getMoreItems, then getMoreUrl, getMoreDateFromNet and processDataMore, which appends to the same
 * hunterInfos list. The fields url, token, start, pageinfo and hunterInfos carry state between
 * these steps, so each URL builder must run before its request is sent.
 */
package com.prinero.tv.base.imple.detail.hunter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.base.PagerDetailBase;
import com.prinero.tv.base.imple.detail.center.CenterDetailActivity;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.HunterDetailBean;
import com.prinero.tv.domain.HunterDetailBean.HunterInfo;
import com.prinero.tv.domain.HunterDetailBean.PageInfo;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.XListView;
import com.prinero.tv.view.XListView.IXListViewListener;

import java.util.List;

public class CommitteePagerDetail extends PagerDetailBase implements
        IXListViewListener{
	private RequestQueue mQueue;
	private String token;
	private String url;
	AlertDialog mDialog;
	/**
	 * refreshCnt is static, so all instances share it; getDataFromNet resets both counters to 0.
	 * start counts pages appended since the last first-page load and feeds the page number in
	 * getMoreUrl.
	 */
	private static int refreshCnt = 0;
	private int start = 0;
	private HunterListAdapter adapter;
	XListView mHunterList;
	List<HunterInfo> hunterInfos;
	private Handler mHandler;
	protected boolean isOnPullDownRefresh;
	protected boolean isLoadMore;
	BitmapCacheUtils bitmapCacheUtils;
	/**
	 * For message 1, arg1 holds a list position and obj holds a Bitmap. The icon is found by the
	 * tag that getView set to that position. The bitmap is applied only when both exist, because
	 * the row may have scrolled off or been recycled, which makes findViewWithTag return null.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 2:
				int position = msg.arg1;
				break;

			case 1:
				int poi = msg.arg1;
				ImageView icon = (ImageView) mHunterList.findViewWithTag(poi);
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null&&icon!=null) {
					icon.setImageBitmap(bitmap);
				}
				
				break;

			default:
				break;
			}

		};
	};
	/**
	 * Paging data from the last successful response; it stays null until then, and getMoreItems
	 * does nothing while it is null.
	 */
	private PageInfo pageinfo;

	public CommitteePagerDetail(Activity activity) {
		super(activity);
		// One dialog is created here and reused as the loading indicator for every request; both
		// the success and error paths dismiss it.
		mDialog = new AlertDialog.Builder(mMainActivity).create();
		// 初始化请求队列
		mQueue = Volley.newRequestQueue(mMainActivity);
	}

	@Override
	public void initData() {
		super.initData();
		SpUtils spUtils = SpUtils.getInstance(mMainActivity);
		String cache = spUtils.getString(url, null);
		// 获取网络数据
		getDataFromNet();// 从网络获取
	}

	// 得到网络数据
	final void getDataFromNet() {
		start = 0;
		refreshCnt = 0;
		getUrl();// 构建url
		// getUrl must run first, since it sets both url and token; the token is masked before the
		// URL is logged.
		Log.e("TAG_COMMITTEE_URL", url.replace(token, "***"));
		// 弹出显示框
		LoadingUtils.showRoundProcessDialog(R.layout.loding_process_dialog,
				mDialog);

		/**********************
		 * volley框架
		 */

		GsonRequest<HunterDetailBean> gsonRequest = new GsonRequest<HunterDetailBean>(
				URLToUTF8.toUtf8String(url), HunterDetailBean.class,
				new Listener<HunterDetailBean>() {
					@Override
					public void onResponse(HunterDetailBean response) {
						processData(response);// 处理数据
					}
				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}

					}
				});
		// Volley sends the request asynchronously and delivers the callbacks on the main thread,
		// so they can touch the list views directly.
		mQueue.add(gsonRequest);// 添加请求队列
	}

	// 加载更多
	private void getMoreDateFromNet() {
		// 弹出显示框
		LoadingUtils.showRoundProcessDialog(R.layout.loding_process_dialog,
				mDialog);

		/**********************
		 * volley框架
		 */

		GsonRequest<HunterDetailBean> gsonRequest = new GsonRequest<HunterDetailBean>(
				URLToUTF8.toUtf8String(url), HunterDetailBean.class,
				new Listener<HunterDetailBean>() {
					@Override
					public void onResponse(HunterDetailBean response) {
						processDataMore(response);
					}

				}, new ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}

					}
				});
		mQueue.add(gsonRequest);// 添加请求队列
	}

	private void getMoreItems() {
		if (pageinfo == null) {
			return;
		}
		// 判断是否还有更多条目
		if (!pageinfo.totalpage.equals(pageinfo.page)) {
			// 还有更多条目时，加载更多
			getMoreUrl();// 刷新url
			getMoreDateFromNet();
		} else {
			YiJianUtils.showMessage(mMainActivity, "没有更多的数据");
		}
	}

	// 加载更多
	private void getMoreUrl() {
		// 初始化工具类
		SpUtils spUtils = SpUtils.getInstance(mMainActivity);
		// An empty stored token means not logged in. A token is then derived with md5 and guest=1
		// is added. The page is start+2, so with start 0 the request asks for page 2, and after
		// one append (start 1) it asks for page 3.
		String spToken = spUtils.getString("token", "");
		if ("".equals(spToken)) {
			// 未登录状态访问
			token = YiJianUtils.md5("service.example");
			url = "https://api.service.example/user/hunter" + "?appid=10001"
					+ "&udid=" + YiJianUtils.getUDID(mMainActivity)
					+ "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page=" + (start + 2) + "&pagesize="
					+ 10 + "&appraiser=" + 1 + "&guest="
					+ 1;
		} else {
			// 已登录状态访问
			token = spToken;
			url = "https://api.service.example/user/hunter" + "?appid=10001"
					+ "&udid=" + YiJianUtils.getUDID(mMainActivity)
					+ "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page=" + (start + 2) + "&pagesize="
					+ 10 + "&appraiser=" + 1;
		}
	}

	// 首次请求时构建url
	private void getUrl() {
		// 初始化工具类
		SpUtils spUtils = SpUtils.getInstance(mMainActivity);
		// Same branching as getMoreUrl, but the page is always 1.
		String spToken = spUtils.getString("token", "");
		if ("".equals(spToken)) {
			// 未登录状态访问
			token = YiJianUtils.md5("service.example");
			url = "https://api.service.example/user/hunter" + "?appid=10001"
					+ "&udid=" + YiJianUtils.getUDID(mMainActivity)
					+ "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page=1" + "&pagesize="
					+ 10 + "&appraiser=" + 1 + "&guest="
					+ 1;
		} else {
			// 已登录状态访问
			token = spToken;
			url = "https://api.service.example/user/hunter" + "?appid=10001"
					+ "&udid=" + YiJianUtils.getUDID(mMainActivity)
					+ "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page=1" + "&pagesize="
					+ 10 + "&appraiser=" + 1;

		}

	}

	// 处理服务器数据
	protected void processData(HunterDetailBean hunterBean) {
		if (hunterBean != null) {
			// Only code "200" with a non-null result list replaces hunterInfos and the adapter;
			// any other response keeps the current list.
			if ("200".equals(hunterBean.code)) {
				hunterInfos = hunterBean.result.result;
				if (hunterInfos!=null) {
					Log.e("TAG_HUNTERINFO", hunterInfos.toString());
					pageinfo = hunterBean.result.pageinfo;
					// 设置是否加载更多
					if (hunterInfos.size() < 10) {
						mHunterList.HideFooter(true, 0);
						mHunterList.setPullLoadEnable(false);
					} else {
						mHunterList.HideFooter(false, 0);
						mHunterList.setPullLoadEnable(true);
					}

					adapter = new HunterListAdapter();
					mHunterList.setAdapter(adapter);
				}
				
			}
		}
		// The dialog is dismissed whatever the response held, including a null bean.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	// 处理服务器数据，加载更多
	protected void processDataMore(HunterDetailBean hunterBean) {
		// hunterInfos must already exist, so a load-more response that arrives before any first
		// page has succeeded is ignored.
		if (hunterBean != null && hunterBean.result != null && hunterBean.result.result != null && hunterInfos != null) {
			if ("200".equals(hunterBean.code)) {
				pageinfo = hunterBean.result.pageinfo;
				// 设置是否加载更多
				if (hunterBean.result.result.size() < 10) {
					mHunterList.HideFooter(true, 0);
					mHunterList.setPullLoadEnable(false);
				} else {
					mHunterList.HideFooter(false, 0);
					mHunterList.setPullLoadEnable(true);
				}

				// New items go into the list the adapter already reads, so notifyDataSetChanged is
				// enough to show them.
				hunterInfos.addAll(hunterBean.result.result);

				// The counter advances only after a successful append: refreshCnt goes from 0 to 1
				// and start becomes 1, so the next getMoreUrl asks for page 3.
				start = ++refreshCnt;
				adapter.notifyDataSetChanged();
			}
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	@Override
	public View initView() {
		View view = View.inflate(mMainActivity, R.layout.fragment_committee,
				null);
		mHunterList = (XListView) view.findViewById(R.id.mCommitteeList);
		mHunterNoNet = (LinearLayout) view.findViewById(R.id.mHunterNoNet);
		// 设置xlist中的加载控件并设置监听事件
		mHunterList.setXListViewListener(this);
		// mHandler is created only here, so onLoadMore and onRefresh depend on initView having
		// run.
		mHandler = new Handler();
		// 返回view
		return view;
	}

	private LinearLayout mHunterNoNet;

	@Override
	public void onLoadMore() {
		// 加载更多
		mHunterList.stopRefresh();// 先停止刷新
		mHunterList.HideFooter(false, 0);
		Log.i("TAG", "加载更多");
		// The fetch starts 2 seconds later. onLoad then stops the refresh indicator as soon as the
		// request is queued, not when the response arrives.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHunterList.HideFooter(true, 0);
				getMoreItems();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		// 刷新最新
		Log.i("TAG", "刷新最新");
		mHunterList.HideFooter(false, 0);
		mHunterList.setPullLoadEnable(true);
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The old rows are cleared and the adapter is notified before the reload, so they
				// disappear even if the request fails.
				if (hunterInfos != null) {
					hunterInfos.clear();
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}
				getDataFromNet();
				onLoad();
			}
		}, 2000);
	}

	final void onLoad() {
		// 刷新页面
		mHunterList.stopRefresh();
		mHunterList.setRefreshTime("刚刚");
	}

	public class HunterListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// hunterInfos is never null here, because this adapter is created only in processData
			// after the null check.
			return hunterInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return hunterInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(mMainActivity, R.layout.committee_item,
						null);
				viewHolder.mCommitteePosition = (TextView) convertView
						.findViewById(R.id.mCommitteePosition);
				viewHolder.mCommitteeCompany = (TextView) convertView
						.findViewById(R.id.mCommitteeCompany);
				viewHolder.mCommitteeName = (TextView) convertView
						.findViewById(R.id.mCommitteeName);
				viewHolder.mCommitteeRanking = (ImageView) convertView
						.findViewById(R.id.mCommitteeRanking);
				viewHolder.mCommitteeComment = (TextView) convertView
						.findViewById(R.id.mCommitteeComment);
				viewHolder.mCommitteeIcon = (ImageView) convertView
						.findViewById(R.id.mCommitteeIcon);
				// 将结果绑定到converView上
				convertView.setTag(viewHolder);

			} else {
				// 反过来获讲viewholder对象
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// 显示具体数据
			HunterInfo hunterInfo = hunterInfos.get(position);// 获取当前项数据

			viewHolder.mCommitteeName.setText(hunterInfo.nickname);
			viewHolder.mCommitteePosition.setText(hunterInfo.position);
			viewHolder.mCommitteeCompany.setText(hunterInfo.company);
			viewHolder.mCommitteeComment.setText(hunterInfo.project);

			// Only positions 0, 1 and 2 get a trophy. Other rows use INVISIBLE, which keeps the
			// layout space and hides a trophy left on a recycled view.
			if (position == 0) {
				viewHolder.mCommitteeRanking
						.setBackgroundResource(R.drawable.gold_trophy);
				viewHolder.mCommitteeRanking.setVisibility(View.VISIBLE);
			} else if (position == 1) {
				viewHolder.mCommitteeRanking
						.setBackgroundResource(R.drawable.silver_trophy);
				viewHolder.mCommitteeRanking.setVisibility(View.VISIBLE);
			} else if (position == 2) {
				viewHolder.mCommitteeRanking
						.setBackgroundResource(R.drawable.bronze_trophy);
				viewHolder.mCommitteeRanking.setVisibility(View.VISIBLE);
			} else {
				viewHolder.mCommitteeRanking.setVisibility(View.INVISIBLE);
			}
			
			// The cache is created once, on first use, with the handler, so images that are not
			// ready now can come back through the message handler.
			if (bitmapCacheUtils == null) {
				bitmapCacheUtils = new BitmapCacheUtils(handler);
			}
			// The tag is set before the lookup, so both the handler and the click listener can map
			// this view to its current position.
			viewHolder.mCommitteeIcon.setTag(position);
			Bitmap bitmap = bitmapCacheUtils.getBitmapFromUrl(hunterInfo.avatar, position);
			// A null result leaves the icon as it is here; the handler sets it when a message for
			// this position arrives.
			if (bitmap != null) {
				viewHolder.mCommitteeIcon.setImageBitmap(bitmap);
			}
			
			viewHolder.mCommitteeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The position is read from the tag at click time, so a recycled view opens
					// the entry it currently shows.
					Integer position = (Integer) v.getTag();
					HunterInfo hunterInfo = hunterInfos.get(position);
					Intent intent = new Intent(mMainActivity, CenterDetailActivity.class);
					intent.putExtra("userid", hunterInfo.user_id);
					mMainActivity.startActivity(intent);
				}
			});

			return convertView;
		}

	}

	// viewHolder 优化listView效率
	static class ViewHolder {
		/**
		 * Each inflated row keeps one holder in its tag, so its child views are looked up only
		 * once.
		 */
		public TextView mCommitteePosition;
		public TextView mCommitteeCompany;
		public TextView mCommitteeName;
		public ImageView mCommitteeRanking;
		public TextView mCommitteeComment;
		public ImageView mCommitteeIcon;
		public TextView mCommitteeRecommend;
		public CheckBox mProjectPraise;
	}

}
