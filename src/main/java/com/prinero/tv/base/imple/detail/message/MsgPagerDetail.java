/*
 * Shows a paged list of message conversations with a toggle that turns messages on or off.
 * initView builds the views and reads the saved switch state, and initData uses that state to
 * decide whether to load anything. When loading, a cached JSON page is drawn first and then
 * replaced by a network fetch of page 1. Scrolling to the end fetches the next page and appends it
 * to the same list. Avatar bitmaps arrive through a Handler and are matched to rows by a position
 * tag.
 */
package com.prinero.tv.base.imple.detail.message;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.Gson;
import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.base.PagerDetailBase;
import com.prinero.tv.base.imple.detail.center.CenterDetailActivity;
import com.prinero.tv.chat.MsgDetailActivity;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.MessageBean;
import com.prinero.tv.domain.MessageBean.MessageUserInfo;
import com.prinero.tv.domain.MessageBean.PageInfo;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.CacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.XListView;
import com.prinero.tv.view.XListView.IXListViewListener;

import java.util.HashMap;
import java.util.List;

public class MsgPagerDetail extends PagerDetailBase implements OnItemClickListener,IXListViewListener {

	/**
	 * Pull-to-refresh list whose position 0 is a header, so data row i sits at list position i +
	 * 1.
	 */
	XListView mMsgsListView;
	TextView mNodataTip,mMsgTip;
	LinearLayout mNoDATA,mMsgsOff;
	MassageMsgAdapter adapter;
	BitmapCacheUtils bitmapCacheUtils;
	private String url;
	/**
	 * Page number sent by getMoreItems; reset to 0 by every first-page load and set from
	 * refreshCnt after each appended page.
	 */
	int start=0;
	private Handler mHandler;
	AlertDialog mDialog;
	private Gson gson;
	private RequestQueue mQueue;
	protected boolean isOnPullDownRefresh;
	protected boolean isLoadMore;
	/**
	 * Backing list shared by the adapter, the click handlers and the error listeners; null means
	 * no page has been shown yet.
	 */
	List<MessageUserInfo> msgDetails;
	private PageInfo pageinfo;
	/**
	 * Static, so the counter is shared by every instance of this class.
	 */
	static int refreshCnt = 0;
	
	private ToggleButton mMsgsOffSwitch;
	/**
	 * Saved switch value read in initView; "1" enables loading and "0" shows the off panel.
	 */
	private String msgSwictState;
	YijianClient yijianClient;
	/**
	 * Builds the request queue and one dialog that every load reuses as its spinner.
	 */
	public MsgPagerDetail(Activity activity) {
		super(activity);
		yijianClient=new YijianClient(mMainActivity);
		
		gson=new Gson();
		mQueue = Volley.newRequestQueue(mMainActivity);
		mDialog = new AlertDialog.Builder(mMainActivity).create();
	}
	/**
	 * Receives messages with what 1 from the BitmapCacheUtils built in getView: arg1 is the row
	 * position and obj is the bitmap. The ImageView is found by the position tag that getView
	 * sets. If that row has scrolled away, iv is null and the bitmap is dropped.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				int position = msg.arg1;
				ImageView iv = (ImageView) mMsgsListView
						.findViewWithTag(position);
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null && iv != null) {
					iv.setImageBitmap(bitmap);
				}

				break;
			case 2:
				int positionSd = msg.arg1;
				break;
			}

		}
	};
	/**
	 * Needs initView to have run first, since msgSwictState is read there; if it is still null,
	 * nothing loads.
	 */
	@Override
	public void initData() {
		super.initData();
		if("1".equals(msgSwictState)){
			LoadingUtils.showRoundProcessDialog(R.layout.roundprocessdialog, mDialog);
			// Draws the last cached page at once so the list is not empty while the network
			// request runs.
			String json = SpUtils.getInstance(mMainActivity).getString("msglistcache", "");
			if (!TextUtils.isEmpty(json)) {
				processData(null, json);
			}
			getDataFromNet();
		}
		
	}


	/**
	 * Always requests page 1 with 20 items and replaces the whole list through processData.
	 */
	final void getDataFromNet(){
		String token = SpUtils.getInstance(mMainActivity).getString("token", "");
		url = "https://api.videohub.example/user/msglist" + "?appid=YOUR_APP_ID"
				+ "&udid="+ YiJianUtils.getUDID(mMainActivity)
				+ "&version=" + YiJianUtils.getVersion(mMainActivity)
				+ "&token=" + token + "&page=1" + "&pagesize=20";
		// The token is masked before the URL goes to the log.
		Log.e("TAG_MSG_LIST_URL", url.replace("&token=" + token, "&token=***"));
		// Uses the same "msglistcache" key that initData reads its cached JSON from.
		GsonRequest<MessageBean> gsonRequest=new GsonRequest<MessageBean>("msglistcache", mMainActivity,URLToUTF8.toUtf8String(url),MessageBean.class,
				new Response.Listener<MessageBean>() {
                    @Override
                    public void onResponse(MessageBean data) {
           
						processData(data, null);

					}
				},
				new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	Log.e("TAG", error.getMessage(),error);
                    	// The no-network tip is shown only when nothing has been loaded, so a list
                    	// drawn from cache stays visible after a failed request.
                    	if (msgDetails == null) {
                    		mMsgsListView.setVisibility(View.GONE);
    						mNoDATA.setVisibility(View.VISIBLE);
    						mNodataTip.setText("请检查您的网络设置");
                    	}
						mDialog.dismiss();
                    }
        });
		mQueue.add(gsonRequest);
	}
	
	

	

	/**
	 * Reuses the url field that getMoreItems has just built, so this must run after getMoreItems
	 * sets it.
	 */
	private void getMoreDateFromNet(){
		LoadingUtils.showRoundProcessDialog(R.layout.roundprocessdialog, mDialog);
		GsonRequest<MessageBean> gsonRequest=new GsonRequest<MessageBean>(URLToUTF8.toUtf8String(url),MessageBean.class,
				new Response.Listener<MessageBean>() {
                    @Override
                    public void onResponse(MessageBean serverResult) {
						processDataMore(serverResult);
					}
				},
				new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    	Log.e("TAG", error.getMessage(),error);
                    	if (msgDetails == null) {
                    		mMsgsListView.setVisibility(View.GONE);
    						mNoDATA.setVisibility(View.VISIBLE);
    						mNodataTip.setText("请检查您的网络设置");
                    	}
						mDialog.dismiss();
                    }
        });
		mQueue.add(gsonRequest);
	}

	/**
	 * Stops once the server's page equals totalpage; both are compared as strings. Trace: after
	 * the first page, start is 0, so the first request sends page=0. processDataMore then sets
	 * start to 1, so the next request sends page=1.
	 */
	final void getMoreItems(){
		String token = SpUtils.getInstance(mMainActivity).getString("token", "");
		if (!pageinfo.totalpage.equals(pageinfo.page)) {
			url = "https://api.videohub.example/user/msglist" + "?appid=YOUR_APP_ID"
					+ "&udid="+ YiJianUtils.getUDID(mMainActivity)
					+ "&version=" + YiJianUtils.getVersion(mMainActivity)
					+ "&token=" + token + "&page="+start + "&pagesize=10";
			getMoreDateFromNet();
		}
	}

	/**
	 * Clears both the refresh and the load-more indicators, whichever one is running.
	 */
	final void onLoad() {
		mMsgsListView.stopRefresh();
		mMsgsListView.stopLoadMore();
		mMsgsListView.setRefreshTime("刚刚");
		
	}
	@Override
	public View initView() {
		View view = View.inflate(mMainActivity, R.layout.fragment_center_msg, null);
		// Must be read here, before initData checks it.
		msgSwictState = SpUtils.getInstance(mMainActivity).getString("usermesgswitch", "");
		mMsgsListView = (XListView) view.findViewById(R.id.fragment_center_msg_lv);
		mNoDATA = (LinearLayout) view.findViewById(R.id.no_data);
		mNodataTip = (TextView) view.findViewById(R.id.nodatatip);
		mMsgsOff=(LinearLayout) view.findViewById(R.id.fragment_center_msg_off);
		mMsgsOffSwitch = (ToggleButton) view.findViewById(R.id.fragment_center_msg_off_switch);
		// Starts checked, whatever the saved state is; the off panel's visibility comes from the
		// "0" check further down.
		mMsgsOffSwitch.setChecked(true);
		mMsgTip=(TextView) view.findViewById(R.id.fragment_center_msg_off_tip);
		mMsgsListView.setXListViewListener(this);
	
		mHandler = new Handler();
		mMsgsListView.setOnItemClickListener(this);
		mMsgsListView.setOnScrollListener(new OnScrollListener() {
			private int lastItem;	

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Index of the last visible list position, which counts the header.
				lastItem = firstVisibleItem + visibleItemCount - 1;
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
					if(msgDetails != null){
						
					
					// With the header at position 0, a lastItem equal to the adapter count means
					// the last message row is visible. For example, with 20 messages, lastItem 20
					// starts the next page. The adapter is non-null here because msgDetails is
					// only set by processData, which builds it.
					if (lastItem == adapter.getCount()&& scrollState == OnScrollListener.SCROLL_STATE_IDLE) {
							getMoreItems();
					}
					}
				}
			}
			
		});
		setListener();
		if("0".equals(msgSwictState)){
			mMsgsListView.setVisibility(View.GONE);
			mMsgsOff.setVisibility(View.VISIBLE);
		}
		return view;
	}
	
	/**
	 * The toggle only shows or hides the off panel and changes its label. Turning messages on is
	 * done by the panel's confirm dialog, which tells the server, saves "1" and reloads.
	 */
	private void setListener() {
		mMsgsOffSwitch.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mMsgsOff.setVisibility(View.GONE);
					mMsgTip.setText("关闭消息");
				}else{
					mMsgsOff.setVisibility(View.VISIBLE);
					mMsgTip.setText("打开消息");
				}
			}
		});
		mMsgsOff.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mMainActivity).setTitle("是否开启消息？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							mMsgsOff.setVisibility(View.GONE);
							mMsgsListView.setVisibility(View.VISIBLE);
							yijianClient.ConnectNetEditMsg("1");
							SpUtils.getInstance(mMainActivity).save("usermesgswitch", "1");
							getDataFromNet();
						}
					}).setNegativeButton("取消", null).show();
			}
		});
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position 0 is the list header
		MessageUserInfo user = msgDetails.get(position-1);
		Intent intent = new Intent(mMainActivity, MsgDetailActivity.class);
		intent.putExtra("group_id", user.group_id);
		intent.putExtra("uid", user.last_uid);
		intent.putExtra("nickname", user.nickname);
		mMainActivity.startActivity(intent);
		ViewHolder holder = (ViewHolder) view.getTag();
		// Hides the unread badge only on the view; the data still holds the old count until the
		// next load.
		holder.mMsgCountTip.setVisibility(View.INVISIBLE);
	}
	

	@Override
	public void onRefresh() {
		Log.i("TAG", "刷新最新");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start=0;
				refreshCnt =0;
				getDataFromNet();
				onLoad();
			}
		}, 2000);

	}
	@Override
	public void onLoadMore() {
		mMsgsListView.stopRefresh();
		mMsgsListView.HideFooter(false, 0);
		Log.i("TAG", "加载更多");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mMsgsListView.HideFooter(true, 0);
				onLoad();				
			}
		}, 2000);
	}

	/**
	 * Called with the JSON string (data null) for the cache path, or with the parsed bean (string
	 * null) for the network path. Any code other than "200" is treated as an expired login: the
	 * cache is cleared and the login screen is opened. The dialog is dismissed in every case,
	 * including a null bean.
	 */
	protected void processData(MessageBean dataFromServer, String cachedata) {
		if (cachedata != null) {
			dataFromServer = gson.fromJson(cachedata, MessageBean.class);
		}
		if (dataFromServer != null) {
			if("200".equals(dataFromServer.code)){
			msgDetails = dataFromServer.result.result;
			start = 0;
			refreshCnt = 0;
			if( msgDetails != null){
			if (msgDetails.size()>0) {
				pageinfo = dataFromServer.result.pageinfo;
				// A new adapter is built per first-page load because its checked map is sized from
				// msgDetails at construction.
				adapter = new MassageMsgAdapter();
				mMsgsListView.setAdapter(adapter);
				mMsgsListView.setVisibility(View.VISIBLE);
				mNoDATA.setVisibility(View.GONE);
				// Fewer than 10 items means there is no further page, so load-more is disabled.
				// For example, 7 messages hide the footer and 10 or more keep it.
				if(msgDetails.size()<10){
					mMsgsListView.HideFooter(true,1);
					mMsgsListView.setPullLoadEnable(false);
				}else{
					mMsgsListView.HideFooter(false,0);
					mMsgsListView.setPullLoadEnable(true);
				}
			} else {
				mMsgsListView.setVisibility(View.GONE);
				mNoDATA.setVisibility(View.VISIBLE);
				mNodataTip.setText("您还没有收到消息");
			}
			}else{
				mMsgsListView.setVisibility(View.GONE);
				mNoDATA.setVisibility(View.VISIBLE);
				mNodataTip.setText("您还没有收到消息");
			}
			}else{
				YiJianUtils.showMessage(mMainActivity, "登录已过期，请重新登录");
				CacheUtils.getInstace().deletCacheData(mMainActivity);
				mMainActivity.startActivity(new Intent(mMainActivity, LoginActivity.class));
			}
		}
		if(mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
	}
	/**
	 * Appends to the existing list and notifies the adapter without rebuilding it. Items are added
	 * only if a first page already exists; a non-"200" code sends the user to log in, as in
	 * processData.
	 */
	protected void processDataMore(MessageBean dataFromServer) {
		if("200".equals(dataFromServer.code)){
			if (dataFromServer.result != null && dataFromServer.result.result != null && msgDetails != null) {
				pageinfo = dataFromServer.result.pageinfo;
				msgDetails.addAll(dataFromServer.result.result);
				if(dataFromServer.result.result.size()<10){
					mMsgsListView.HideFooter(true,0);
					mMsgsListView.setPullLoadEnable(false);
				}else{
					mMsgsListView.HideFooter(false,0);
					mMsgsListView.setPullLoadEnable(true);
				}
				// Increments first, then assigns, so the first appended page sets start to 1, the
				// next to 2, and so on.
				start = ++refreshCnt;
				adapter.notifyDataSetChanged();
			}
		}else{
				YiJianUtils.showMessage(mMainActivity, "登录已过期，请重新登录");
				CacheUtils.getInstace().deletCacheData(mMainActivity);
				mMainActivity.startActivity(new Intent(mMainActivity, LoginActivity.class));
			}
		if(mDialog != null && mDialog.isShowing())
		{
			mDialog.dismiss();
		}
	}

	/**
	 * Every read goes to the outer msgDetails, so appended items appear after notifyDataSetChanged
	 * without being copied.
	 */
	public class MassageMsgAdapter extends BaseAdapter {

		public HashMap<Integer, Boolean> isChecked=new HashMap<Integer, Boolean>();

		

		public MassageMsgAdapter() {
			super();
			initDate();
		}

		/**
		 * Holds one false entry per message present when the adapter was built.
		 */
		private void initDate() {
			for(int i=0;i<msgDetails.size();i++){
				getIsChecked().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return msgDetails.size();
		}

		public HashMap<Integer, Boolean> getIsChecked() {
			return isChecked;
		}

		public void setIsChecked(HashMap<Integer, Boolean> isChecked) {
			// Replaces the map on the adapter currently held by the outer class, not necessarily
			// this instance.
			MsgPagerDetail.this.adapter.isChecked = isChecked;
		}

		@Override
		public Object getItem(int position) {
			return msgDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView,
				final ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mMainActivity, R.layout.fragment_center_msg_item,null);
				holder.mMsgDate = (TextView) convertView.findViewById(R.id.fragment_center_msg_item_date);
				holder.mMsgCountTip = (TextView) convertView.findViewById(R.id.fragment_center_msg_item_count);
				holder.mMsgContent = (TextView) convertView.findViewById(R.id.fragment_center_msg_item_content);
				holder.mMsgUserName = (TextView) convertView.findViewById(R.id.fragment_center_msg_item_username);
				holder.mMsgUserIcon =(ImageView) convertView.findViewById(R.id.fragment_center_msg_usericon);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			MessageUserInfo user = msgDetails.get(position);
			// count is a string; "0" hides the badge and any other value is shown as given, so a
			// null count also shows the badge.
			if (!"0".equals(user.count)) {
				holder.mMsgCountTip.setVisibility(View.VISIBLE);
				holder.mMsgCountTip.setText(user.count);
			}else{
				holder.mMsgCountTip.setVisibility(View.INVISIBLE);
			}
			holder.mMsgUserName.setText(user.nickname);
			holder.mMsgContent.setText(user.content);
			// Built lazily and once, bound to the handler that later delivers bitmaps fetched in
			// the background.
			if (bitmapCacheUtils == null) {
				bitmapCacheUtils = new BitmapCacheUtils(handler);
			}
			Bitmap bitmap = bitmapCacheUtils.getBitmapFromUrl(user.avatar,
					position);
			// A null result means the bitmap arrives later through the handler. A recycled view
			// keeps its previous image until then.
			if (bitmap != null) {
				holder.mMsgUserIcon.setImageBitmap(bitmap);
			} 
			// This tag is both the key the handler uses to find this ImageView and the index the
			// avatar click reads back.
			holder.mMsgUserIcon.setTag(position);
			holder.mMsgUserIcon.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int index = (Integer) view.getTag();
					MessageUserInfo user = msgDetails.get(index);
					Intent intent = new Intent(mMainActivity, CenterDetailActivity.class);
					intent.putExtra("userid",user.last_uid);
					mMainActivity.startActivity(intent);
				}
			});
			
			
			// Keeps the text before the first space, so a value holding a date and a time shows
			// only the date.
			String todaySplitStr = user.time.toString().split(" ")[0];
			holder.mMsgDate.setText(todaySplitStr);
			
			return convertView;
		}

	}
	/**
	 * Caches the row's child views, stored as the row view's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		public TextView mMsgContent;
		public TextView mMsgCountTip;
		public TextView mMsgDate;
		public TextView mMsgUserName;
		public ImageView mMsgUserIcon;

	}
	

}
