/*
 * Shows a pull-to-refresh list of the newest projects, loaded page by page from a web API through
 * Volley. initData shows a loading dialog, renders any cached JSON through processData, then
 * requests page 1 in getDataFromNet. processData replaces the list and builds a new adapter.
 * Scrolling to the end calls getMoreItems, which requests the next page; processDataMore appends
 * it. The handlers share newsProjectsDetails, pageinfo, start and refreshCnt, and the isLoading
 * and isLoadingMore flags keep requests from overlapping. Every response handler writes to the
 * views created in initView.
 */
package com.prinero.tv.base.imple.detail.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.base.PagerDetailBase;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.NewsDetailBean;
import com.prinero.tv.domain.NewsDetailBean.NewsPagerInfo;
import com.prinero.tv.domain.NewsDetailBean.NewsProjectDetail;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.main.ProjectDetailActivity;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.MyDateUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.XHeadListView;
import com.prinero.tv.view.XHeadListView.IXListViewListener;

import java.util.List;

public class NewsPagerDetail extends PagerDetailBase implements OnItemClickListener, IXListViewListener {
	private NewsDetailBean newsDetailBean;
	// 主页展示头条 listview
	XHeadListView mNewsListView;
	// 没有数据的提示布局
	LinearLayout mNoDATA;

	/**
	 * Its text tells a network failure ("check your network") apart from an empty category.
	 */
	TextView mNodataTip;

	// listview 的适配器
	NewsAdapter adapter;
	// 设置一个网址
	private String url;
	// 解析gson 对象
	private Gson gson;
	// 初始化把start设置为0，后面加载时需要计算
	int start = 0;
	// 最后一条目
	int lastItem;

	// 服务器返回的最新数据集合（项目详情）
	List<NewsProjectDetail> newsProjectsDetails;

	// 下载时跑圈
	Dialog mDialog;
	// 是否在加载
	boolean isLoadingMore = false;
	// 设置计次，下拉加载用
	static int refreshCnt = 0;

	// 网络请求队列
	private RequestQueue mQueue;
	// 取缓存在SharedPreferences的userinfo
	String userToken;
	// 网络请求：点赞
	YijianClient yijianClient;

	// 封装了page的字段的 NewsPagerInfo
	private NewsPagerInfo pageinfo;
	// listview 的 header
	private View headerView;
	/**
	 * Shows the date of the first project in the pinned header; processData and processDataMore
	 * set it, and onLoad makes it visible.
	 */
	TextView headerTextView;
	/**
	 * Created in initView and used to delay the refresh and load-more callbacks by 2000 ms.
	 */
	private Handler mHandler;
	/**
	 * Set by onRefresh and cleared when a first-page response or error arrives, so a second pull
	 * cannot start a refresh while one is pending.
	 */
	private boolean isLoading = false;// 是否在刷新

	/**
	 * 构造函数
	 * 
	 * @param activity
	 */
	public NewsPagerDetail(Activity activity) {
		super(activity);
		System.out.println(MyDateUtils.getDate() + "----1");
		gson = new Gson();
		yijianClient = new YijianClient(mMainActivity);
		// Each page instance gets its own request queue; both the first-page and load-more
		// requests go through it.
		mQueue = Volley.newRequestQueue(mMainActivity);
		mDialog = new AlertDialog.Builder(mMainActivity).create();// 下载时
		SpUtils spUtils = SpUtils.getInstance(mMainActivity);
		// Read only once here and used by getMoreUrl, while getUrl reads the token again on every
		// call, so a later login changes only the first-page URL.
		userToken = spUtils.getString("token", "");
	}

	@Override
	public void initData() {
		// Resets paging so that the next load-more asks for page 2 again.
		start = 0;
		refreshCnt = 0;
		// The dialog stays up until processData or the first-page error listener dismisses it.
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_projectdetail, mDialog);
		getUrl();
		SpUtils sputils = SpUtils.getInstance(mMainActivity);
		// "newsdetailcache" is the same key getDataFromNet passes to GsonRequest, so any stored
		// list is drawn at once and the network reply then replaces it.
		String json = sputils.getString("newsdetailcache", "");// 失败时的缓存消息
		if (!TextUtils.isEmpty(json)) {
			Log.e("JSON_NEWS", json + "");
			processData(null, json);
		}
		getDataFromNet();
	}

	// 初始化View
	@Override
	public View initView() {
		LayoutInflater inflater = mMainActivity.getLayoutInflater();
		View newsView = View.inflate(mMainActivity, R.layout.trends_newest, null);
		mNewsListView = (XHeadListView) newsView.findViewById(R.id.lv_trends_newest);
		mNoDATA = (LinearLayout) newsView.findViewById(R.id.ll_nodata);
		mNodataTip = (TextView) newsView.findViewById(R.id.tv_nodata);
		// Inflated against the list for layout params but not attached; processData installs it as
		// the pinned header.
		headerView = inflater.inflate(R.layout.trends_header_item, mNewsListView, false);
		headerTextView = (TextView) headerView.findViewById(R.id.tv_trends_header_item_date);
		mNewsListView.setXListViewListener(this);
		mHandler = new Handler();
		mNewsListView.setOnItemClickListener(this);
		mNewsListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// firstVisibleItem + visibleItemCount is one past the last visible row; for
				// example, first 5 and visible 8 give 11, which matches a full adapter of 11 items
				// and triggers the next page.
				lastItem = firstVisibleItem + visibleItemCount - 2;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// 滚动到底部
				Log.e("TAG", start + "");
				// Loads more only when scrolling stops, no load-more is pending, and a first page
				// has already produced a list and an adapter.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !isLoadingMore && newsProjectsDetails != null
						&& adapter != null) {

					if (lastItem == adapter.getCount()) {
						if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
							// 加载下一页数据
							getMoreItems();
							// Cleared again by processDataMore's finally block or by the load-more
							// error listener.
							isLoadingMore = true;
						}
					}
				}
			}
		});

		return newsView;
	}

	/**
	 * 初始网络数据--外网
	 */
	void getDataFromNet() {
		// Rebuilds the URL so the current login state is used; this request always asks for page
		// 1.
		getUrl();
		// The token is masked before the URL is logged.
		Log.e("NEWS_URL", String.valueOf(url).replace(String.valueOf(token), "***"));
		GsonRequest<NewsDetailBean> request = new GsonRequest<NewsDetailBean>("newsdetailcache", mMainActivity, URLToUTF8.toUtf8String(url),
				NewsDetailBean.class, new Response.Listener<NewsDetailBean>() {

					@Override
					public void onResponse(NewsDetailBean response) {
						processData(response, null);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// The no-data panel appears only when nothing has been shown yet; an
						// existing list, including one from the cache, stays visible.
						if (newsProjectsDetails == null) {
							mNewsListView.setVisibility(View.GONE);
							mNoDATA.setVisibility(View.VISIBLE);
							mNodataTip.setText("请检查您的网络设置");
						}
						mDialog.dismiss();
						isLoading = false;
					}
				});
		mQueue.add(request);
	}

	// 点击条目进入详情页面
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shifted by one because list position 0 is the header row, so tapping the first project
		// (position 1) reads index 0.
		NewsProjectDetail newsProjectDetail = newsProjectsDetails.get(position - 1);
		Intent intent = new Intent(mMainActivity, ProjectDetailActivity.class);
		intent.putExtra("pid", newsProjectDetail.pid);
		mMainActivity.startActivity(intent);
	}

	/**
	 * 得到资讯
	 */
	private void getUrl() {
		SpUtils spUtils = SpUtils.getInstance(mMainActivity);
		String userToken = spUtils.getString("token", "");
		// With no stored token the request goes out as a guest, using a hash of a fixed string as
		// the token and adding guest=1.
		if ("".equals(userToken)) {
			token = YiJianUtils.md5("mediahub.example");
			// pagesize=10 is the same 10 that processData and processDataMore compare against to
			// decide whether more pages exist.
			url = "https://api.mediahub.example/project/new?appid=YOUR_APP_ID" + "&udid=" + YiJianUtils.getUDID(mMainActivity) + "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page=" + 1 + "&pagesize=10" + "&guest=1";
		} else {
			token = userToken;
			url = "https://api.mediahub.example/project/new?appid=YOUR_APP_ID" + "&udid=" + YiJianUtils.getUDID(mMainActivity) + "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page=" + 1 + "&pagesize=10";
		}
	}

	/**
	 * Written by getUrl and getMoreUrl and read when masking URLs in the logs.
	 */
	private String token;

	/**
	 * Each row fades in over 300 ms while sliding down from one row height above over 500 ms, and
	 * each next row starts half an animation duration later.
	 */
	private LayoutAnimationController getListAnim() {
		AnimationSet animationSet = new AnimationSet(true);
		Animation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		alphaAnimation.setDuration(300);
		animationSet.addAnimation(alphaAnimation);
		Animation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(500);
		animationSet.addAnimation(translateAnimation);
		LayoutAnimationController animationController = new LayoutAnimationController(animationSet, 0.5f);
		return animationController;
	}

	/**
	 * 加载更多网络数据
	 */
	private void getMoreDateFromNet() {
		getMoreUrl();
		Log.e("TAG_LOADMORE_URL", String.valueOf(url).replace(String.valueOf(token), "***"));
		// Unlike the first-page request, this one passes no cache key, so later pages are not
		// cached.
		GsonRequest<NewsDetailBean> request = new GsonRequest<NewsDetailBean>(url, NewsDetailBean.class, new Response.Listener<NewsDetailBean>() {

			@Override
			public void onResponse(NewsDetailBean response) {
				processDataMore(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("TAG", error.getMessage(), error);
				YiJianUtils.showMessage(mMainActivity, "加载失败！");
				// Clearing the flag lets the next scroll to the bottom retry the same page.
				isLoadingMore = false;
				if (mDialog != null && mDialog.isShowing()) {
					mDialog.dismiss();
				}
			}
		});
		mQueue.add(request);
	}

	/**
	 * 下拉加载数据
	 */
	void getMoreItems() {
		getMoreUrl();
		Log.e("Tag_pageinfo", pageinfo + "");
		if (pageinfo != null) {

			// Requests another page only while the current page differs from the total; for
			// example, page 3 of 3 hides the footer and turns load-more off instead.
			if (!pageinfo.totalpage.equals(pageinfo.page)) {
				getMoreDateFromNet();
			} else {
				mNewsListView.HideFooter(true, 0);
				mNewsListView.setPullLoadEnable(false);
			}
		}

	}

	/**
	 * 得到底部拖动加载更多的url
	 */
	private void getMoreUrl() {
		if ("".equals(userToken)) {
			token = YiJianUtils.md5("mediahub.example");
			url = "https://api.mediahub.example/project/new?appid=YOUR_APP_ID" + "&udid=" + YiJianUtils.getUDID(mMainActivity) + "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page=" + (start + 2) + "&pagesize=10" + "&guest=1";
		} else {
			token = userToken;
			url = "https://api.mediahub.example/project/new?appid=YOUR_APP_ID" + "&udid=" + YiJianUtils.getUDID(mMainActivity) + "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page=" + (start + 2) + "&pagesize=10";
		}
	}

	@Override
	public void onRefresh() {
		Log.i("TAG", "刷新最新");
		if (!isLoading) {
			isLoading = true;
			// Stops any footer animation so only the header shows activity during a refresh.
			mNewsListView.stopLoadMore();
			// After 2 s, resets paging and asks for page 1 again; onLoad stops the header
			// animation right away instead of waiting for the response.
			mHandler.postDelayed(new Runnable() {
				public void run() {
					start = 0;
					refreshCnt = 0;
					getDataFromNet();
					onLoad();
				}
			}, 2000);
		}
	}

	@Override
	public void onLoadMore() {
		// Only animates the footer for 2 s; the actual fetch is started by the scroll listener
		// through getMoreItems.
		if (!isLoadingMore) {
			mNewsListView.stopRefresh();
			mNewsListView.HideFooter(false, 0);
			Log.i("TAG", "加载更多");
			mHandler.postDelayed(new Runnable() { // 加载更多的方法

				public void run() {
					mNewsListView.HideFooter(true, 0);
					onLoad();
				}
			}, 2000);// 设定时长2秒

		}
	}

	/**
	 * 刷新和加载完成
	 */
	void onLoad() {
		mNewsListView.stopRefresh();
		mNewsListView.stopLoadMore();
		mNewsListView.setRefreshTime("刚刚");
		if (headerTextView != null) {
			headerTextView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 请求数据成功后处理数据
	 * 
	 * @param response
	 * @param json
	 */
	protected void processData(NewsDetailBean response, String json) {
		System.out.println(MyDateUtils.getDate() + "--------2");
		NewsDetailBean newsDetailBean = null;
		// json comes only from the cached string in initData; network replies arrive as an already
		// parsed bean.
		if (json != null) {
			newsDetailBean = gson.fromJson(json, NewsDetailBean.class);
		} else {
			newsDetailBean = response;
		}
		try {
			if (newsDetailBean != null) {
				// "200" means success; "400" means the login expired, so cached data is deleted
				// and the login screen is opened.
				if ("200".equals(newsDetailBean.code)) {
					newsProjectsDetails = newsDetailBean.result;
					if (newsProjectsDetails != null) {
						// Fewer than 10 results means this was the last page, so pull-to-load is
						// disabled.
						if (newsProjectsDetails.size() < 10) {
							mNewsListView.HideFooter(true, 1);
							mNewsListView.setPullLoadEnable(false);
						} else {
							mNewsListView.HideFooter(false, 0);
							mNewsListView.setPullLoadEnable(true);
						}
						pageinfo = newsDetailBean.pageinfo;
						// An empty result list throws here; the catch below absorbs it, and the
						// dialog is still dismissed afterwards.
						headerTextView.setText(newsProjectsDetails.get(0).date);
						// A new adapter is built on every first-page load, replacing the one built
						// from cached data.
						adapter = new NewsAdapter(this);
						mNewsListView.setVisibility(View.VISIBLE);
						mNoDATA.setVisibility(View.GONE);
						mNewsListView.setPinnedHeader(headerView);
						mNewsListView.setAdapter(adapter);
						System.out.println(MyDateUtils.getDate() + "--------3");
					} else {
						mNewsListView.setVisibility(View.GONE);
						mNoDATA.setVisibility(View.VISIBLE);
						mNodataTip.setText("该分类暂时没有数据");
					}

				} else if ("400".equals(newsDetailBean.code)) {
					YiJianUtils.showMessage(mMainActivity, "登录已过期，请重新登录");
					CacheUtils.getInstace().deletCacheData(mMainActivity);
					// 跳转到登录页面
					Intent intent = new Intent(mMainActivity, LoginActivity.class);
					mMainActivity.startActivity(intent);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after success, an error code or an exception alike, so the spinner never stays up
		// after a reply.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		isLoading = false;
	}

	/**
	 * 上拉加载更多数据
	 * 
	 * @param newsDetailBean
	 */
	protected void processDataMore(NewsDetailBean newsDetailBean) {
		try {

			// Needs an existing list to append to; without a first page, the reply is dropped.
			if (newsDetailBean != null && newsProjectsDetails != null) {
				try {
					if ("200".equals(newsDetailBean.code)) {
						if (newsDetailBean.pageinfo != null) {
							pageinfo = newsDetailBean.pageinfo;
							newsProjectsDetails.addAll(newsDetailBean.result);// 添加更多的数据源
							if (newsDetailBean.result.size() < 10) {
								mNewsListView.HideFooter(true, 0);
								mNewsListView.setPullLoadEnable(false);
							} else {
								mNewsListView.HideFooter(false, 0);
								mNewsListView.setPullLoadEnable(true);
							}
							// Increments refreshCnt and copies it to start; for example, 0 becomes
							// 1, so getMoreUrl next requests page 3.
							start = ++refreshCnt;// 页码
							headerTextView.setText(newsProjectsDetails.get(0).date);// 重置头部信息
							adapter.initDate();
							adapter.notifyDataSetChanged();
						} else {
							// A reply without pageinfo stops further load-more.
							mNewsListView.setPullLoadEnable(false);
						}
					} else if ("400".equals(newsDetailBean.code)) {
						YiJianUtils.showMessage(mMainActivity, "登录已过期，请重新登录");
						CacheUtils.getInstace().deletCacheData(mMainActivity);
						// 跳转到登录页面
						Intent intent = new Intent(mMainActivity, LoginActivity.class);
						mMainActivity.startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every outcome so the scroll listener can start the next page.
			isLoadingMore = false;
		}
	}
}
