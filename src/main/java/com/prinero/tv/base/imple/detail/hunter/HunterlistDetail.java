/*
 * Fetches a paged list of user profiles from a web API and shows them in a pull-to-refresh
 * XListView, with avatars, a "no data" panel and a tap-through to a detail screen. initView must
 * run before initData, because it creates the dialog, the Volley queue, the Gson instance and the
 * views that the loading code uses. initData first shows any JSON cached in SpUtils, then requests
 * page 1. processData rebuilds the list from that page. Scrolling to the end while idle calls
 * getMoreItems, which requests the next page and hands it to processDataMore to append. Avatars
 * arrive through BitmapCacheUtils, which is given this class's handler.
 */
package com.prinero.tv.base.imple.detail.hunter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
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
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.XListView;
import com.prinero.tv.view.XListView.IXListViewListener;

import java.util.List;

public class HunterlistDetail extends PagerDetailBase implements OnItemClickListener, IXListViewListener {

	XListView mHunterList;
	LinearLayout mNoDATA;
	TextView mNodataTip;
	HunterListAdapter adapter;
	BitmapCacheUtils bitmapCacheUtils;
	private Gson gson;
	AlertDialog mDialog;
	private String url;
	private Handler mHandler;
	protected boolean isLoadMore;
	protected boolean isOnPullDownRefresh;
	private PageInfo pageinfo;
	private String token;
	private RequestQueue mQueue;
	/**
	 * Static, so it is shared by every instance; it counts the extra pages appended since the last
	 * page-1 load.
	 */
	static int refreshCnt = 0;
	/**
	 * Number of pages already appended past page 1; getMoreUrl asks for page start + 2.
	 */
	int start = 0;
	/**
	 * Null until a page-1 response with code "200" is parsed; replaced on each page-1 load and
	 * extended by processDataMore.
	 */
	List<HunterInfo> hunterInfos;

	/**
	 * Expects what == 1 messages carrying a row position in arg1 and a Bitmap in obj. The icon is
	 * located through the position tag that getView sets, so a bitmap whose row now shows another
	 * position finds no view and is dropped.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// an avatar finished loading: put it into the icon tagged with its position
				try {
					int position = msg.arg1;
					ImageView iv = null;
					View view = mHunterList.findViewWithTag(position);
					if (view instanceof ImageView) {
						iv = (ImageView) view;
					}

					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null && iv != null) {
						iv.setImageBitmap(bitmap);

					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				int position = msg.arg1;
				break;
			}
		}

	};

	public HunterlistDetail(Activity mainUi) {
		super(mainUi);
	}

	public class HunterListAdapter extends BaseAdapter {
		public HunterListAdapter() {
		}

		@Override
		public int getCount() {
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
			ViewHolder hunterViewHolder;
			if (convertView == null) {
				hunterViewHolder = new ViewHolder();
				// New rows are inflated only when there is no recycled view; otherwise the holder
				// stored in the tag is reused.
				View view = View.inflate(mMainActivity, R.layout.hunter_item, null);
				hunterViewHolder.mHunterCompanyPosition = (TextView) view.findViewById(R.id.tv_hunter_company_position);
				hunterViewHolder.mHunterPraiseComment = (TextView) view.findViewById(R.id.tv_hunter_praise_comment);
				hunterViewHolder.mHunterName = (TextView) view.findViewById(R.id.tv_hunter_name);
				hunterViewHolder.mHunterIcon = (ImageView) view.findViewById(R.id.iv_hunter_user_icon);
				hunterViewHolder.mHunterUserTag = (TextView) view.findViewById(R.id.tv_hunter_user_tag);
				convertView = view;
				convertView.setTag(hunterViewHolder);
			} else {
				hunterViewHolder = (ViewHolder) convertView.getTag();
			}

			try {
				HunterInfo hunterInfo = hunterInfos.get(position);
				hunterViewHolder.mHunterName.setText(hunterInfo.nickname);
				// Company and position are joined with " . ", and the next line builds the praise
				// and comment counts into one sentence.
				hunterViewHolder.mHunterCompanyPosition.setText(hunterInfo.company + " . " + hunterInfo.position);
				hunterViewHolder.mHunterPraiseComment.setText("赞过" + hunterInfo.praise + "个项目，评论过" + hunterInfo.comment + "个项目");
				if ("1".equals(hunterInfo.isappraiser)) {
					hunterViewHolder.mHunterUserTag.setVisibility(View.VISIBLE);
				} else {
					hunterViewHolder.mHunterUserTag.setVisibility(View.INVISIBLE);
				}
				// Created lazily so the loader is bound to this class's handler before the first
				// avatar request.
				if (bitmapCacheUtils == null) {
					bitmapCacheUtils = new BitmapCacheUtils(handler);
				}
				// The tag is set before requesting the bitmap so that an asynchronous result can
				// find this icon by position.
				hunterViewHolder.mHunterIcon.setTag(position);
				Bitmap bitmap = bitmapCacheUtils.getBitmapFromUrl(hunterInfo.avatar, position);
				// A non-null return is used at once; otherwise the icon is filled later through
				// handler case 1.
				if (bitmap != null) {
					hunterViewHolder.mHunterIcon.setImageBitmap(bitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

	}

	static class ViewHolder {
		public TextView mHunterName, mHunterCompanyPosition, mHunterPraiseComment;
		public ImageView mHunterIcon;
		public TextView mHunterUserTag;
		public CheckBox mProjectPraise;
	}

	/**
	 * Always reloads page 1. It resets the paging counters so that later "more" requests restart
	 * at page 2.
	 */
	final void getDataFromNet() {
		start=0;
		refreshCnt = 0;
		getUrl();
		// Logs the URL with the token replaced by "***".
		Log.e("TAG_HUNTER_URL", url.replace(token, "***"));
		GsonRequest<HunterDetailBean> gsonRequest = new GsonRequest<HunterDetailBean>("hunteretailcache", mMainActivity, URLToUTF8.toUtf8String(url), HunterDetailBean.class, new Listener<HunterDetailBean>() {
			@Override
			public void onResponse(HunterDetailBean response) {
				processData(response, null);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				try {
					// The network tip appears only when nothing has been shown yet, so a list
					// already filled from the cache stays visible on failure.
					if (hunterInfos == null) {
						mHunterList.setVisibility(View.GONE);
						mNoDATA.setVisibility(View.VISIBLE);
						mNodataTip.setText("请检查您的网络设置");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		mQueue.add(gsonRequest);
	}

	/**
	 * Unlike getDataFromNet, this request passes no cache key, and its errors are only logged.
	 */
	private void getMoreDateFromNet() {

		GsonRequest<HunterDetailBean> gsonRequest = new GsonRequest<HunterDetailBean>(URLToUTF8.toUtf8String(url), HunterDetailBean.class, new Listener<HunterDetailBean>() {
			@Override
			public void onResponse(HunterDetailBean response) {
				processDataMore(response);
			}
		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
			}
		});
		mQueue.add(gsonRequest);
	}

	final void getMoreItems() {

		// Nothing happens until a page-1 response has set pageinfo.
		if (pageinfo != null) {
			// Requests more only while the current page differs from the total page count; on the
			// last page the footer is hidden and pull-to-load is turned off.
			if (!pageinfo.totalpage.equals(pageinfo.page)) {
				getMoreUrl();
				getMoreDateFromNet();
			} else {
				mHunterList.HideFooter(true,0);
				mHunterList.setPullLoadEnable(false);
			}
		}

	}

	private void getMoreUrl() {
		// With no stored token, guest mode is used: the token is an md5 digest and the URL gets
		// "&guest=1".
		String sp_token = SpUtils.getInstance(mMainActivity).getString("token", "");
		if ("".equals(sp_token)) {
			token = YiJianUtils.md5("hunterapp.example");
			// Page number is start + 2. With start 0 this asks for page 2, and after one append
			// (start 1) it asks for page 3.
			url = "https://api.hunterapp.example/user/hunter" + "?appid=YOUR_APP_ID" + "&udid=" + YiJianUtils.getUDID(mMainActivity) + "&version=" + YiJianUtils.getVersion(mMainActivity) + "&token=" + token + "&page=" + (start + 2) + "&pagesize=10" + "&guest=1";
		} else {
			token = sp_token;
			url = "https://api.hunterapp.example/user/hunter" + "?appid=YOUR_APP_ID" + "&udid=" + YiJianUtils.getUDID(mMainActivity) + "&version=" + YiJianUtils.getVersion(mMainActivity) + "&token=" + token + "&page=" + (start + 2) + "&pagesize=10";
		}
	}

	/**
	 * Same as getMoreUrl except that the page is fixed at 1; both request ten items per page.
	 */
	private void getUrl() {
		String sp_token = SpUtils.getInstance(mMainActivity).getString("token", "");
		if ("".equals(sp_token)) {
			token = YiJianUtils.md5("hunterapp.example");
			url = "https://api.hunterapp.example/user/hunter" + "?appid=YOUR_APP_ID" + "&udid=" + YiJianUtils.getUDID(mMainActivity) + "&version=" + YiJianUtils.getVersion(mMainActivity) + "&token=" + token + "&page=1" + "&pagesize=10" + "&guest=1";
		} else {
			token = sp_token;
			url = "https://api.hunterapp.example/user/hunter" + "?appid=YOUR_APP_ID" + "&udid=" + YiJianUtils.getUDID(mMainActivity) + "&version=" + YiJianUtils.getVersion(mMainActivity) + "&token=" + token + "&page=1" + "&pagesize=10";
		}
	}

	/**
	 * Ends the pull-down animation and labels the refresh time as "just now".
	 */
	final void onLoad() {
		mHunterList.stopRefresh();
		mHunterList.setRefreshTime("刚刚");
	}

	@Override
	public void initData() {
		super.initData();
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_color, mDialog);
		// A non-empty cached response under "hunteretailcache" is shown first, so the list appears
		// before the network reply.
		String hunterCache = SpUtils.getInstance(mMainActivity).getString("hunteretailcache", "");
		if (!TextUtils.isEmpty(hunterCache)) {
			processData(null, hunterCache);
		}
		getDataFromNet();

	}

	@Override
	public View initView() {
		mDialog = new AlertDialog.Builder(mMainActivity).create();
		mQueue = Volley.newRequestQueue(mMainActivity);
		gson = new Gson();
		View view = View.inflate(mMainActivity, R.layout.hunter_list, null);
		mHunterList = (XListView) view.findViewById(R.id.v_hunter_list_xlistview);
		mNoDATA = (LinearLayout) view.findViewById(R.id.nodata_tip_outline);
		mNodataTip = (TextView) view.findViewById(R.id.nodata_tip_tv);
		mHunterList.setPullLoadEnable(true);
		mHunterList.setXListViewListener(this);
		mHunterList.setOnItemClickListener(this);

		mHunterList.setOnScrollListener(new OnScrollListener() {
			private int lastItem;

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The value compared against the adapter count to detect the end of the list. For
				// example, first 5 with 7 visible gives 10, which equals the count of a 10-item
				// list.
				lastItem = firstVisibleItem + visibleItemCount - 2;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if (hunterInfos != null) {
						// Loading is started only when scrolling stops, not during a fling.
						if (hunterInfos != null && lastItem == adapter.getCount()) {
							if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
								getMoreItems();
							}
						}
					}
				}
			}

		});
		mHandler = new Handler();

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			
		// Subtracts one because list positions here are offset by one from hunterInfos; tapping
		// position 1 opens the first entry, and an out-of-range tap is caught below.
		HunterInfo hunterInfo = hunterInfos.get(position-1);

		Intent intent = new Intent(mMainActivity, CenterDetailActivity.class);
		intent.putExtra("userid", hunterInfo.user_id);
		mMainActivity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows the footer and hides it again after two seconds.
	 */
	@Override
	public void onLoadMore() {
		mHunterList.stopRefresh();
		mHunterList.HideFooter(false,0);
		Log.i("TAG", "加载更多");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mHunterList.HideFooter(true,0);
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onRefresh() {
		Log.i("TAG", "刷新最新");
		try {
			// After a two-second delay it resets paging, reloads page 1 and stops the refresh
			// indicator.
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start = 0;
					refreshCnt = 0;
					getDataFromNet();
					onLoad();
				}
			}, 2000);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Takes either a parsed bean or a raw JSON string; when the string is non-null it is parsed
	 * and replaces the bean, which is how the cache path (null bean, string) reuses this method.
	 */
	protected void processData(HunterDetailBean bean, String response) {
		try {
			if (response != null) {
				bean = gson.fromJson(response, HunterDetailBean.class);
			}
			if (bean != null) {
				// Any code other than "200" is treated as an expired login: a message is shown,
				// cached data is cleared and the login screen opens.
				if ("200".equals(bean.code)) {
					hunterInfos = bean.result.result;
					if (hunterInfos != null) {
						
					Log.e("TAG_HUNTERINFO", hunterInfos.toString());
					// Ten items means a full page (pagesize=10), so more may exist; fewer items
					// hide the footer and turn off pull-to-load.
					if (hunterInfos.size() >= 10) {
						mHunterList.HideFooter(false,0);
						mHunterList.setPullLoadEnable(true);
					} else {
						mHunterList.HideFooter(true,1);
						mHunterList.setPullLoadEnable(false);
					}
					pageinfo = bean.result.pageinfo;
					// A new adapter is set on each page-1 load, which also scrolls the list back
					// to the top.
					adapter = new HunterListAdapter();
					mHunterList.setAdapter(adapter);
					mHunterList.setVisibility(View.VISIBLE);
					mNoDATA.setVisibility(View.GONE);
				} else {
					// A "200" response with a null result list shows the "no data in this
					// category" tip instead of the list.
					mHunterList.setVisibility(View.GONE);
					mNoDATA.setVisibility(View.VISIBLE);
					mNodataTip.setText("该分类暂时没有数据");
				}
				}else {
					YiJianUtils.showMessage(mMainActivity, "登录已过期，请重新登录");
					CacheUtils.getInstace().deletCacheData(mMainActivity);
					mMainActivity.startActivity(new Intent(mMainActivity, LoginActivity.class));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after an exception, so the loading dialog is always closed.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	protected void processDataMore(HunterDetailBean bean) {

		try {
			// The response code is checked before anything else, with the same expired-login
			// handling as processData for codes other than "200".
			if ("200".equals(bean.code)) {
				if (bean != null || hunterInfos != null) {
					pageinfo = bean.result.pageinfo;
					// Appends in place to the list the adapter already holds, so
					// notifyDataSetChanged is enough and the scroll position is kept.
					hunterInfos.addAll(bean.result.result);
					if (bean.result.result.size() >= 10) {
						mHunterList.HideFooter(false,0);
						mHunterList.setPullLoadEnable(true);
					} else {
						mHunterList.HideFooter(true,0);
						mHunterList.setPullLoadEnable(false);
					}
					// Pre-increments the shared counter and copies it into start. After the first
					// appended page start becomes 1, so the next request is page 3.
					start = ++refreshCnt;
					adapter.notifyDataSetChanged();

				}
			}else {
				YiJianUtils.showMessage(mMainActivity, "登录已过期，请重新登录");
				CacheUtils.getInstace().deletCacheData(mMainActivity);
				mMainActivity.startActivity(new Intent(mMainActivity, LoginActivity.class));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}
}
