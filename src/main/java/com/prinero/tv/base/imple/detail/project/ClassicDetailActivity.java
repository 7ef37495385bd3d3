/*
 * Shows one category's projects in a pull-to-refresh list. It fetches page 1 of the category feed
 * through Volley as a ClassicDetailBean, builds a header from the category info, and appends
 * further pages of ten as the user scrolls to the bottom. Control runs from onCreate through
 * initView and initData to getDataFromNet and then processData; an idle scroll at the bottom runs
 * getMoreItems, getMoreUrl, getMoreDateFromNet and processDataMore. The fields url, start,
 * pagerInfo, classicProjectDetails and isLoadMore carry state between these steps. Images are
 * delivered later to the handler and matched to views by position tag.
 */
package com.prinero.tv.base.imple.detail.project;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.prinero.tv.R;
import com.prinero.tv.base.imple.detail.center.CenterDetailActivity;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.ClassicDetailBean;
import com.prinero.tv.domain.ClassicDetailBean.ClassicPagerInfo;
import com.prinero.tv.domain.ClassicDetailBean.ClassicProjectDetail;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.main.ProjectDetailActivity;
import com.prinero.tv.utils.AnimUtils;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.CheckIconUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.view.XListView;
import com.prinero.tv.view.XListView.IXListViewListener;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own row-click and XListView refresh/load-more listener. initView must create the
 * views before initData starts a request, because every response callback writes to those views.
 */
public class ClassicDetailActivity extends Activity implements OnItemClickListener,IXListViewListener{

	private String url; 
	 YijianClient yijianClient;
	List<ClassicProjectDetail> classicProjectDetails;
	ClassicAdapter adapter;
	
	/**
	 * Stored as the inflated row's tag, so a recycled convertView hands its child views back to
	 * getView without calling findViewById again.
	 */
	class ViewHolder{
		final ClassicDetailActivity activity;
		public TextView mProjectName, mProjectDescribe;
		public ImageView mProjectIcon;
		public CheckBox mProjectPraise;
		ViewHolder(ClassicDetailActivity classicDetailActivity) {
			activity = classicDetailActivity;
		}

	}
	View headView;
    XListView mclassicListView;
    private TextView mClassicTitle;
    private ImageView calssicIcon;
    private ImageButton mClassicBack;
	TextView mNodataTip;
	Dialog mDialog;
	LinearLayout mNoDATA;
	private Handler mHandler;
	private Gson gson;
	String userToken;
	String cid;
	// Loaded images arrive tagged with their list position; -1 is the header image
	private Handler handler = new Handler() {

		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// In message 1, arg1 holds the target position and obj holds the Bitmap. The view is
			// looked up by tag, so a row that has since been rebound to another position no longer
			// matches. The instanceof checks keep any non-image view that carries the same tag
			// from being cast.
			switch (msg.what) {
			case 1:
				int position = msg.arg1;
				ImageView imageView = null;
				try {
					if (position == -1) {
						View view = headView.findViewWithTag(position);
						if (view instanceof ImageView) {
							imageView = (ImageView) view;
						}
					} else {
						View view = mclassicListView.findViewWithTag(position);
						if (view instanceof ImageView) {
							imageView = (ImageView) view;
						}
					}
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null && imageView != null) {
						imageView.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				int index = msg.arg1;
				break;
			}
		}
	};
	/**
	 * Created in initView with the handler, so row images that are not returned at once arrive
	 * later as handler messages.
	 */
	BitmapCacheUtils bitmapCacheUtils;
	private String token;
	private RequestQueue mQueue;
	/**
	 * Counts the pages appended since the last full load; getMoreUrl requests page start + 2.
	 */
	int start=0;
	/**
	 * Keeps the header from being added again, since processData runs on every refresh and each
	 * addHeaderView call would add another header.
	 */
	private boolean isFreshed=false;
	private ClassicPagerInfo pagerInfo;
    /**
     * Moves in step with start: both are reset on a full load and both advance on each appended
     * page.
     */
    static int refreshCnt = 0;
    protected boolean isOnPullDownRefresh;
    /**
     * Blocks a second page request while one is pending. getMoreItems sets it; processDataMore and
     * the load-more error listener clear it.
     */
    protected boolean isLoadMore;
	
	/**
	 * Handles the page-1 response. Code "200" replaces the whole list, resets the paging counters
	 * and installs a fresh adapter, and a null result shows the no-data panel. Any other code only
	 * shows a message. The loading dialog is dismissed in every branch.
	 */
	protected void processData(ClassicDetailBean bean) {

		if (gson==null) {
			gson=new Gson();
		}
		if ("200".equals(bean.code)) {
			classicProjectDetails = bean.result;
			start = 0;
			refreshCnt = 0;
			if (classicProjectDetails != null ) {

				if (bean.info != null) {
					mClassicTitle.setText(bean.info.content);
				}
				pagerInfo=bean.pageinfo;
				if (!isFreshed) {
					if (bean.info != null) {
						initHeadCotent(bean.info);
						isFreshed=true;
					}
				}

				Log.e("TAG_PAGER", bean.toString());
				adapter = new ClassicAdapter(ClassicDetailActivity.this);
				// Page size is 10, so a short first page means no later page exists. For example,
				// 7 rows turns load-more off and hides the footer.
				if (classicProjectDetails.size()<10) {
					mclassicListView.HideFooter(true,1);
					mclassicListView.setPullLoadEnable(false);
				}else {
					mclassicListView.HideFooter(false,0);
					mclassicListView.setPullLoadEnable(true);
				}

				// An empty but non-null list hides the list and shows the tip. The adapter is
				// still attached below.
				if (classicProjectDetails.size()<1) {
					mclassicListView.setVisibility(View.GONE);
					mNoDATA.setVisibility(View.VISIBLE);	
					mNodataTip.setText("该分类暂时没有数据");
				}
				mclassicListView.setAdapter(adapter);
				mclassicListView.setOnItemClickListener(ClassicDetailActivity.this);
			}else {
				mclassicListView.setVisibility(View.GONE);
				mNoDATA.setVisibility(View.VISIBLE);
				mNodataTip.setText("该分类暂时没有数据");
			}
		}else{
        	YiJianUtils.showMessage(getApplicationContext(),"登录已失效，请重新登录！");
        }
		
		mDialog.dismiss();
	}
	
	
	/**
	 * Appends a later page to the same list object the adapter reads, then calls
	 * notifyDataSetChanged. isLoadMore is cleared first so that a non-"200" reply also releases
	 * the guard.
	 */
	protected void processDataMore(ClassicDetailBean bean) {
		isLoadMore = false;
		if ("200".equals(bean.code)) {
			if (bean.result!=null && classicProjectDetails!=null) {
				pagerInfo=bean.pageinfo;
				if (bean.result.size()<10) {
					mclassicListView.HideFooter(true,0);
					mclassicListView.setPullLoadEnable(false);
				}else {
					mclassicListView.HideFooter(false,0);
					mclassicListView.setPullLoadEnable(true);
				}
				classicProjectDetails.addAll(bean.result);
                
                // After the first appended page, start becomes 1, so the next getMoreUrl asks for
                // page 3.
                start=refreshCnt=refreshCnt+1;
                
				adapter.notifyDataSetChanged();
			}
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// The first two rows are header views
		if (position>=2) {
			// Subtracts the two header rows to get the data index; for example, list position 5 is
			// item 3.
			ClassicProjectDetail classicProjectDetail=classicProjectDetails.get(position-2);
			Intent intent=new Intent(ClassicDetailActivity.this,ProjectDetailActivity.class);
			intent.putExtra("pid", classicProjectDetail.pid);
			startActivity(intent);
		}
	}
	
	final void getMoreItems(){

		// page and totalpage are compared as strings, and equality means the last page is loaded.
		// pagerInfo must already be set by processData. getMoreUrl has to run before the request
		// because getMoreDateFromNet reads the url field.
		if (!pagerInfo.totalpage.equals(pagerInfo.page)) {
			getMoreUrl();
			isLoadMore = true;
			getMoreDateFromNet();
	       } else {
	            mclassicListView.HideFooter(true,0);
	            mclassicListView.setPullLoadEnable(false);
	       }
	}
	
	final void getDataFromNet() {

		// The dialog stays up until processData or the error listener dismisses it.
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
		
		getUrl();
		
		 Log.e("TAG_CLASSIC","cid="+cid);
		GsonRequest<ClassicDetailBean> gsonRequestClassicDetailBean = new GsonRequest<ClassicDetailBean>(
				URLToUTF8.toUtf8String(url), ClassicDetailBean.class,
				new Listener<ClassicDetailBean>() {

					@Override
					public void onResponse(ClassicDetailBean bean) {
						processData(bean);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
			            // A network failure on page 1 replaces the list with the no-data panel and
			            // a network tip.
			            mclassicListView.setVisibility(View.GONE);
			            mNoDATA.setVisibility(View.VISIBLE);
			            mNodataTip.setText("请检查您的网络设置");
			            if (mDialog != null && mDialog.isShowing()) {
			                mDialog.dismiss();
			            }
			            mDialog.dismiss();
					}
				});
		mQueue.add(gsonRequestClassicDetailBean);
	}
	
	/**
	 * On failure only the guard is cleared, so the next idle scroll at the bottom asks for the
	 * same page again.
	 */
	private void getMoreDateFromNet(){
		GsonRequest<ClassicDetailBean> gsonRequestClassicDetailBean = new GsonRequest<ClassicDetailBean>(
				url, ClassicDetailBean.class,
				new Listener<ClassicDetailBean>() {

					@Override
					public void onResponse(ClassicDetailBean bean) {
						processDataMore(bean);
					}
				}, new ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						isLoadMore = false;
			            mDialog.dismiss();
					}
				});
		mQueue.add(gsonRequestClassicDetailBean);
	}
	/**
	 * Rows are read directly from activity.classicProjectDetails, so pages appended there appear
	 * after notifyDataSetChanged. isChecked maps row position to praised state. It is seeded false
	 * for each row present when the adapter is built, and later entries come from each item's
	 * isPraised when the row is bound.
	 */
	class ClassicAdapter extends BaseAdapter{
		
		final ClassicDetailActivity activity;

		public ClassicAdapter(ClassicDetailActivity classicDetailActivity) {
			activity=classicDetailActivity;
			initDate();
		}
		
		public HashMap<Integer, Boolean> isChecked=new HashMap<Integer, Boolean>();
		
		private void initDate() {
			for (int i = 0; i < activity.classicProjectDetails.size(); i++) {
				getIsChecked().put(i, false);
			}
		}
		
		public HashMap<Integer, Boolean> getIsChecked() {
			return isChecked;
		}
		public void setIsChecked(HashMap<Integer, Boolean> isChecked) {
			// Writes through activity.adapter, the adapter currently installed; called from that
			// adapter with its own map, it reassigns the same map.
			activity.adapter.isChecked = isChecked;
		}
		@Override
		public int getCount() {
			return activity.classicProjectDetails.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder holder;
			// Inflates and caches views only when nothing is recycled; otherwise the ViewHolder
			// stored in the tag is reused.
			if (convertView==null) {
				holder = new ViewHolder(ClassicDetailActivity.this);
				convertView=View.inflate(getApplicationContext(), R.layout.project_detail_item, null);
				
				holder.mProjectPraise=(CheckBox) convertView.findViewById(R.id.item_project_praise);
				holder.mProjectDescribe=(TextView) convertView.findViewById(R.id.project_describe);
				holder.mProjectName=(TextView) convertView.findViewById(R.id.project_name);
				holder.mProjectIcon=(ImageView) convertView.findViewById(R.id.item_project_icon);
				convertView.setTag(holder);
			}else {
				holder=(ViewHolder) convertView.getTag();
			}
			
			ClassicProjectDetail classicProjectDetail=activity.classicProjectDetails.get(position);
		
			holder.mProjectName.setText(classicProjectDetail.name);
			holder.mProjectDescribe.setText(classicProjectDetail.summary);
			if("1".equals(classicProjectDetail.isPraised)){
				isChecked.put(position, true);
				setIsChecked(isChecked);
				holder.mProjectPraise.setChecked(true);
			}else if("0".equals(classicProjectDetail.isPraised)){
				isChecked.put(position, false);
				setIsChecked(isChecked);
			}
			
			// The position tag is set on every bind, so the icon click and the image handler
			// follow the row's current position, not its first one.
			holder.mProjectIcon.setTag(position);
			holder.mProjectIcon.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					int tag= (Integer) v.getTag();
					
					ClassicProjectDetail classicProjectDetail=activity.classicProjectDetails.get(tag);
					
					Intent intent=new Intent(ClassicDetailActivity.this,CenterDetailActivity.class);
					intent.putExtra("userid", classicProjectDetail.userid);
					startActivity(intent);
				}
			});
			
			// When this returns null, the icon is left unchanged here, and an image arriving later
			// is set by the handler's message 1.
			Bitmap bitmap = activity.bitmapCacheUtils.getBitmapFromUrl(classicProjectDetail.avatar, position);
			
			CheckIconUtils.radioBtnIconRel(holder.mProjectPraise,getApplicationContext());
			holder.mProjectPraise.setText(classicProjectDetail.praiseTotal);
			holder.mProjectPraise.setTag(position);
			// This pass also unchecks the box for "0", because a recycled CheckBox may still be
			// checked from the row it showed before.
			if("1".equals(classicProjectDetail.isPraised)){
				isChecked.put(position, true);
				setIsChecked(isChecked);
				holder.mProjectPraise.setChecked(true);
			}else if("0".equals(classicProjectDetail.isPraised)){
				isChecked.put(position, false);
				setIsChecked(isChecked);
				holder.mProjectPraise.setChecked(false);
			}
			// The listener reads its row from the CheckBox tag rather than capturing position,
			// because the view is rebound to other rows as it is recycled.
			holder.mProjectPraise.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					v.startAnimation(AnimUtils.getAnimation(getApplicationContext()));
					
					CheckBox checkBox=(CheckBox) v;
					int position=(Integer) checkBox.getTag();
					ClassicProjectDetail classicProjectDetail=activity.classicProjectDetails.get(position);
					// praiseTotal must parse as an integer. With a total of "5", praising shows 6
					// and unpraising shows 5, both counted from the loaded total rather than the
					// current text.
					Integer praiseCount=Integer.valueOf(classicProjectDetail.praiseTotal.toString());
					if (userToken!=null && !TextUtils.isEmpty(userToken)) {
						if (isChecked.get(position)) {
							isChecked.put(position, false);
							setIsChecked(isChecked);
							classicProjectDetail.isPraised = "0";
							checkBox.setText(""+praiseCount);
							// Sends the new state ("0" or "1") for this pid through the shared
							// client after updating the local model and map.
							activity.yijianClient.ConnectNetIsPraise(activity, "0", classicProjectDetail.pid, "2");
						} else {
							isChecked.put(position, true);
							setIsChecked(isChecked);
							classicProjectDetail.isPraised = "1";
							checkBox.setText(""+(praiseCount.intValue()+1));
							activity.yijianClient.ConnectNetIsPraise(activity, "1", classicProjectDetail.pid, "2");
						}
					} else {
						// Not logged in: open the login screen instead
						checkBox.setChecked(false);
						// Login returns through onActivityResult, where result code 1004 reloads
						// the list with the new token.
						Intent intent = new Intent(activity.getApplicationContext(),LoginActivity.class);
						intent.putExtra("cid", activity.cid);
						activity.startActivityForResult(intent,1003);
					}
				}
			});
			
			// The final checked state comes from isChecked and overrides whatever the reused
			// CheckBox still shows.
			holder.mProjectPraise.setChecked(isChecked.get(position));
			
			if (bitmap != null) {
				holder.mProjectIcon.setImageBitmap(bitmap);
			}
			return convertView;
		}
	}
	
	/**
	 * Ends the pull-to-refresh animation and updates the refresh-time label.
	 */
	final void onLoad() {
		mclassicListView.stopRefresh();
		mclassicListView.setRefreshTime("刚刚");
	}
	@Override
	public void onRefresh() {
		Log.i("TAG", "刷新最新");
		// After a two-second delay, resets paging and reloads page 1. isFreshed stays true, so the
		// existing header is kept.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start=0;
                refreshCnt = 0;
				getDataFromNet();
				onLoad();
			}
		}, 2000);
	}
	@Override
	public void onLoadMore() {
		mclassicListView.stopRefresh();
		mclassicListView.HideFooter(false,0);
		Log.i("TAG", "加载更多");
		// Only shows and then hides the footer over two seconds; the next page is actually fetched
		// by the scroll listener.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mclassicListView.HideFooter(true,0);
				onLoad();
			}
		}, 2000);
	}
	
	// Pages are 1-based and page 1 is loaded first, so the next page is start + 2
	private void getMoreUrl(){
		// Branches on userToken as read in initData, while getUrl reads the stored token again on
		// every call. With no token, the request uses a hash of a fixed string plus guest=1.
		if ("".equals(userToken)) {
			token=YiJianUtils.md5("tvvendor.example");
			url="https://api.tvvendor.example/project/catinfo?appid=YOUR_APP_ID&udid="+
			         YiJianUtils.getUDID(getApplicationContext())+"&version=" + YiJianUtils.getVersion(getApplicationContext()) + "&cid="+cid+"&token="+token+"&page="+(start+2)+"&pagesize=10&guest=1";
		}else {
			token=userToken;
			
			url="https://api.tvvendor.example/project/catinfo?appid=YOUR_APP_ID&udid="+
					YiJianUtils.getUDID(getApplicationContext())+"&version=" + YiJianUtils.getVersion(getApplicationContext()) + "&cid="+cid+"&token="+token+"&page="+(start+2)+"&pagesize=10";
		}
	}

	private void getUrl() {
		// Reading from SpUtils on each call means a login finished since the last load is used by
		// a pull-to-refresh. The method sets both token and url.
		String spToken = SpUtils.getInstance(getApplicationContext()).getString("token", "");
		if ("".equals(spToken)) {
			token=YiJianUtils.md5("tvvendor.example");
			url="https://api.tvvendor.example/project/catinfo?appid=YOUR_APP_ID&udid="+
			         YiJianUtils.getUDID(getApplicationContext())+"&version="+YiJianUtils.getVersion(getApplicationContext())+"&cid="+cid+"&token="+token+"&page=1&pagesize=10&guest=1";
		}else {
			
			token=spToken;
			
			url="https://api.tvvendor.example/project/catinfo?appid=YOUR_APP_ID&udid="+
					YiJianUtils.getUDID(getApplicationContext())+"&version=" + YiJianUtils.getVersion(getApplicationContext()) + "&cid="+cid+"&token="+token+"&page=1&pagesize=10";
		}
		}
	
	/**
	 * The header icon is tagged -1, so the handler sends its image to headView instead of the
	 * list. processData calls this before setAdapter.
	 */
	private void initHeadCotent(ClassicDetailBean.ContentInfo contentInfo) {
		headView= View.inflate(getApplicationContext(), R.layout.classic_list_top, null);
		calssicIcon=(ImageView)headView.findViewById(R.id.classic_icon);
		calssicIcon.setTag(-1);
		TextView mQuestion1= (TextView) headView.findViewById(R.id.classic_describe);
		// INVISIBLE hides the description text but keeps its layout space.
		mQuestion1.setVisibility(View.INVISIBLE);
		
		Bitmap bitmap = new BitmapCacheUtils(handler, false).getBitmapFromUrl(contentInfo.image, -1);

		if (bitmap != null) {
			calssicIcon.setImageBitmap(bitmap);
		}
		
		mclassicListView.addHeaderView(headView);
	}
	private void initView() {
		setContentView(R.layout.classic_detail);
		
		if (bitmapCacheUtils==null) {
			bitmapCacheUtils=new BitmapCacheUtils(handler);
		}
		
		mClassicTitle=(TextView)findViewById(R.id.classic_title);
		mclassicListView=(XListView)findViewById(R.id.classic_list);
		mClassicBack=(ImageButton)findViewById(R.id.classic_back);
		
		mNoDATA=(LinearLayout)findViewById(R.id.no_data);
		mNodataTip=(TextView)findViewById(R.id.no_tip);
		
		mclassicListView.setPullLoadEnable(true);
		mclassicListView.setXListViewListener(this);
		// Starts a page load when the list settles with its last data row in view.
		mclassicListView.setOnScrollListener(new OnScrollListener() {
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// A non-null classicProjectDetails means processData has already installed the
				// adapter, so getCount is safe to call here.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
						&& classicProjectDetails != null
						&& lastItem == adapter.getCount()
						&& !isLoadMore
						&& scrollState == SCROLL_STATE_IDLE) {
					getMoreItems();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
				// For example, with 12 rows loaded, first 8 plus visible 7 minus 3 equals 12 and
				// matches getCount.
				lastItem = firstVisibleItem + visibleItemCount - 3;
			}
		});
		
		mHandler = new Handler();
		setListener();
	}

	private void setListener() {
		mClassicBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Runs at start and again after a login result, reloading token and cid and then fetching page
	 * 1.
	 */
	public void initData() {
		
		userToken = SpUtils.getInstance(getApplicationContext()).getString("token", "");
		
        cid=getIntent().getStringExtra("cid");

        getDataFromNet();

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked; the request code is ignored.
		if (resultCode==1004) {
			try {
				initData();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		yijianClient = YijianClient.getInstence();
		// An empty dialog that LoadingUtils fills with the loading layout each time it is shown.
		mDialog = new AlertDialog.Builder(this).create();
		mQueue=Volley.newRequestQueue(getApplicationContext());
		initView();
		initData();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the delayed refresh runnables and the pending image messages so they cannot touch
		// views after destroy, then stops the request queue.
		mHandler.removeCallbacksAndMessages(null);
		handler.removeCallbacksAndMessages(null);
		mQueue.stop();
	}
}
