/*
 * Shows a list of project categories and opens ClassicDetailActivity for the tapped row. initData
 * shows a loading dialog, renders any JSON saved under "classicdetailcache" and then requests
 * fresh data through Volley. Both the cached data and the network result go through processData.
 * It either fills the list, shows a no-data tip, or, for any code other than "200", clears the
 * cache and opens LoginActivity. initView must run before initData, because processData and the
 * error listener touch the views it binds. Row images come from BitmapCacheUtils, which reports
 * back through handler.
 */
package com.prinero.tv.base.imple.detail.project;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.base.PagerDetailBase;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.ClassicBean;
import com.prinero.tv.domain.ClassicBean.CalssicDetail;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.PullToRefreshLayout;

import java.util.List;

public class ClassicPagerDetail extends PagerDetailBase implements
		OnItemClickListener {

	ListView mClassicList;
	LinearLayout mNoDATA;
	TextView mNodataTip;
	/**
	 * Set by processData and read live by the adapter and onItemClick; it stays null until a
	 * response with code "200" is parsed.
	 */
	List<CalssicDetail> calssicDetails;
	BitmapCacheUtils bitmapCacheUtils;
	private static final int MSG_GETIMG_FROM_NETWORK = 2;// 网络获取图片
	private static final int MSG_GETIMG_FROM_LRUCACHE = 1;// 内存获取图片
	private PullToRefreshLayout pullToRefreshLayout;
	/**
	 * Messages carry a list position in arg1 and a Bitmap in obj. getView tags each icon with its
	 * position, so findViewWithTag finds the row still showing that position; if the row has been
	 * recycled to another position the lookup returns null and nothing is set.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_GETIMG_FROM_LRUCACHE:// LruCache获取图片
				int position_LRU = msg.arg1;
				ImageView imageView_LRU = (ImageView) mClassicList
						.findViewWithTag(position_LRU);
				Bitmap bitmap_LRU = (Bitmap) msg.obj;
				if (bitmap_LRU != null && imageView_LRU != null) {
					imageView_LRU.setImageBitmap(bitmap_LRU);
				}
				break;
			case MSG_GETIMG_FROM_NETWORK:// 网络获取图片
				int position_NET = msg.arg1;
				break;
			}
		}
	};
	private String token;
	private String url;
	private Gson gson = new Gson();
	// 进度对话框
	Dialog mDialog = new AlertDialog.Builder(mMainActivity)
			.create();
	/**
	 * These initializers, like mDialog's, read mMainActivity, which field initializers can only
	 * see once the superclass constructor has returned.
	 */
	private RequestQueue mQueue = Volley.newRequestQueue(mMainActivity);
	/**
	 * Used as left, top and right padding of every row; the bottom stays 0.
	 */
	int padding = (int) mMainActivity.getResources().getDimension(
			R.dimen.diverder_vew_padding_box_horizontal);

	public ClassicPagerDetail(Activity mainActivity) {
		super(mainActivity);
	}

	/**
	 * 从服务器获取数据
	 * */
	private void getDataFromNet() {
		getUrl();
		// The cache key passed here is the same key initData reads saved JSON from.
		GsonRequest<ClassicBean> mGsonRequest = new GsonRequest<ClassicBean>(
				"classicdetailcache", mMainActivity, URLToUTF8.toUtf8String(url),
				ClassicBean.class, new Listener<ClassicBean>() {

					@Override
					public void onResponse(ClassicBean response) {
						processData(response, null);
					}

				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// The no-network tip appears only while nothing has been rendered, so a
						// list already filled from the cache stays visible.
						if (calssicDetails == null) {
							mClassicList.setVisibility(View.GONE);
							mNoDATA.setVisibility(View.VISIBLE);
							mNodataTip.setText("请检查您的网络设置");
						}
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
		mQueue.add(mGsonRequest);
	}

	private void getUrl() {
		String spToken = SpUtils.getInstance(mMainActivity)
				.getString("token", "");
		// With no stored token the request goes out as a guest: the token is an MD5 of a fixed
		// string and "&guest=1" is appended. Otherwise the stored token is sent as is.
		if ("".equals(spToken)) {
			token = YiJianUtils.md5("videoapp.example");
			url = "https://api.videoapp.example/project/category?appid=YOUR_APP_ID"
					+ "&udid=" + YiJianUtils.getUDID(mMainActivity)
					+ "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&guest=1";
		} else {
			token = spToken;
			url = "https://api.videoapp.example/project/category?appid=YOUR_APP_ID"
					+ "&udid=" + YiJianUtils.getUDID(mMainActivity)
					+ "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token;
		}
	}

	@Override
	public void initData() {
		String cacheData = SpUtils.getInstance(mMainActivity).getString(
				"classicdetailcache", "");
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_color,
				mDialog);
		// Rendering the cache first fills the list at once; the network response later replaces
		// the adapter. processData also dismisses the dialog here, before the request finishes.
		if (!TextUtils.isEmpty(cacheData)) {
			processData(null, cacheData);
		}
		getDataFromNet();
	}

	@Override
	public View initView() {
		View mView = View.inflate(mMainActivity, R.layout.project_classic_detail,
				null);
		mClassicList = (ListView) mView.findViewById(R.id.fragment_classic);
		mNoDATA = (LinearLayout) mView.findViewById(R.id.no_data);
		mNodataTip = (TextView) mView.findViewById(R.id.no_data_tip);
		mClassicList.setOnItemClickListener(this);
		return mView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(mMainActivity, ClassicDetailActivity.class);
		// The position indexes calssicDetails directly, so rows and list entries must stay one to
		// one.
		intent.putExtra("cid", calssicDetails.get(position).id);
		intent.putExtra("imageurl", calssicDetails.get(position).image);
		mMainActivity.startActivity(intent);
	}

	/** 处理服务器端获取的数据 **/
	protected void processData(ClassicBean classicBean, String cacheData) {
		// Callers pass exactly one source: the cache path gives (null, json) and the network path
		// gives (bean, null). Parsed cache JSON overrides the bean argument.
		if (cacheData != null) {
			classicBean = gson.fromJson(cacheData, ClassicBean.class);
		}
		if (classicBean != null) {
			// Any code other than "200", not just an expired session, is treated as a lost login.
			if ("200".equals(classicBean.code)) {
				calssicDetails = classicBean.result;
				if (calssicDetails != null) {
					ClassicAdapter classicAdapter = new ClassicAdapter(
							ClassicPagerDetail.this);
					mClassicList.setAdapter(classicAdapter);
					mClassicList.setVisibility(View.VISIBLE);
					mNoDATA.setVisibility(View.GONE);
				} else {
					mClassicList.setVisibility(View.GONE);
					mNoDATA.setVisibility(View.VISIBLE);
					mNodataTip.setText("该分类暂时没有数据");
				}
			} else {
				YiJianUtils
						.showMessage(mMainActivity, "登录已过期，请重新登录");
				CacheUtils.getInstace().deletCacheData(mMainActivity);
				Intent intent = new Intent(mMainActivity, LoginActivity.class);
				mMainActivity.startActivity(intent);
			}
		}
		// The dialog is dismissed on every path, including a null bean, which changes nothing
		// else.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	static class ViewHolder {
		public TextView mClassicName;
		public ImageView mClassicIcon;
	}

	/**
	 * ListView适配器
	 * */
	static class ClassicAdapter extends BaseAdapter {
		/**
		 * Holds the outer page so getCount and getView always read its current calssicDetails.
		 */
		final ClassicPagerDetail detail;

		ClassicAdapter(ClassicPagerDetail detail) {
			this.detail = detail;
		}

		@Override
		public int getCount() {
			return detail.calssicDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder mViewHolder;
			// A new row is inflated, padded and given a ViewHolder once; recycled rows reuse the
			// holder stored in their tag.
			if (view == null) {
				mViewHolder = new ViewHolder();
				view = View.inflate(detail.mMainActivity,
						R.layout.project_classic_detail_item, null);
				view.setPadding(detail.padding, detail.padding, detail.padding, 0);
				mViewHolder.mClassicName = (TextView) view
						.findViewById(R.id.tv_item_classic_name);
				mViewHolder.mClassicIcon = (ImageView) view
						.findViewById(R.id.iv_item_classic);
				view.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) view.getTag();
			}
			CalssicDetail calssicDetail = detail.calssicDetails
					.get(position);
			// The tag is what handler uses to find this icon again when a bitmap arrives later.
			mViewHolder.mClassicIcon.setTag(position);
			mViewHolder.mClassicName.setText(calssicDetail.content);
			// Created on first use so that every row shares one cache, wired to this page's
			// handler.
			if (null == detail.bitmapCacheUtils) {
				detail.bitmapCacheUtils = new BitmapCacheUtils(detail.handler,
						false);

			}
			Bitmap bitmap = detail.bitmapCacheUtils.getBitmapFromUrl(
					calssicDetail.image, position);
			// A bitmap returned right away is set here; otherwise the handler path is the only
			// other place that sets this icon.
			if (bitmap != null) {
				mViewHolder.mClassicIcon.setImageBitmap(bitmap);
			}
			return view;
		}
	}
}
