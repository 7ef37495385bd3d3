/*
 * Shows the users who praised one project as a paged list, where each row opens that user's
 * profile and carries a follow checkbox. onCreate reads the project id, praise total and title
 * from the intent. A total of zero shows the empty view; otherwise updateList requests page 1.
 * Each request's reply goes to mHandler, which compares msg.arg1 with REFRESH_LIST or
 * LOADMORE_LIST and sends the reply to parserData (replace rows) or parserMoreData (append rows).
 * Both parsers hand the shared projectssData list to PraiseIconsAdapter, which rebuilds its
 * position-to-followed map from it.
 */
package com.prinero.tv.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.lib.widget.LoadMoreListView;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.domain.ProjectDetailItemBean.PraiseDetail;
import com.prinero.tv.domain.ProjectDetailPraiseUserListBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.activity.EntryLoginActivity;
import com.prinero.tv.main.util.CheckIconUtils;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 项目详情里点赞的跟投人列表应用类
 */
@SuppressLint({ "UseSparseArrays", "HandlerLeak" })
public class ProjectPraiseListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private TextView mListTitle;

	private SwipeRefreshLayout mRefreshLayout;

	private LoadMoreListView mProjectLists;

	private LinearLayout mNoDATA;

	private String userToken;
	private String pid;
	// Praise count read from the intent; it is parsed only to choose between the empty view and
	// the first request.
	private String total;
	private String title;
	
	private PraiseIconsAdapter adapter;
	// Rows shown by the list. The adapter is given this same list object, so a refresh clears it
	// in place and a load-more appends to it.
	private List<ProjectDetailItemBean.PraiseDetail> projectssData;
	// Created with no Looper argument, so it handles messages on the thread that builds the
	// activity. A success message whose obj is not a String skips parsing but still closes the
	// dialog.
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:// 成功
				if(msg.obj instanceof String){
					String json = (String)msg.obj;
					switch (msg.arg1) {
					case REFRESH_LIST:
						parserData(json);
						break;
					case LOADMORE_LIST:
						parserMoreData(json);
						break;
					default:
						break;
					}
				}
				break;
			case 117:// 失败
				switch (msg.arg1) {
				case REFRESH_LIST:
					ToastUtils.showToast(R.string.login_failed);
					break;
				case LOADMORE_LIST:
					// A failed load-more still calls onLoadMoreComplete so the list leaves its
					// loading state. The dialog is closed here because the return skips the shared
					// close at the end.
					mProjectLists.onLoadMoreComplete();
					ToastUtils.showToast(R.string.login_get_code_failed);
					break;
				default:
					break;
				}
				closeDialog();
				return;

			default:
				break;
			}
			// Reached for handled success and for unknown codes, so the loading dialog shown in
			// initData closes after the first reply either way.
			closeDialog();
		}
	};
	// Page to request next. updateList resets it to 1 and each load-more raises it first: a
	// refresh asks for page 1, then two load-mores ask for pages 2 and 3.
	protected int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pid = getIntent().getStringExtra("pid");
		// Trimmed before parsing because Integer.valueOf rejects padding, so a count such as " 0"
		// still reaches the empty view.
		total = getIntent().getStringExtra("total").trim();
		title = getIntent().getStringExtra("title");
		
		userToken = SpUtils.getInstance().getString("token", "");
		initView();
		
		initData();
	}

	/** 
	 * 数据初始化 <p/>    
	 */
	private void initData() {
		projectssData = new ArrayList<ProjectDetailItemBean.PraiseDetail>();
		// The adapter starts with no list, so getCount returns 0 until the first reply is parsed.
		adapter = new PraiseIconsAdapter(null);
		mProjectLists.setAdapter(adapter);
		try {
			// A total that is not a number throws here. The catch only prints the error, so
			// neither the empty view is shown nor a request is sent.
			if(Integer.valueOf(total) == 0){
				mProjectLists.setVisibility(View.GONE);
				mNoDATA.setVisibility(View.VISIBLE);
			}else{
				LoadingUtils.showRoundProcessDialog(
						R.layout.loading_process_dialog_anim, mDialog);
				updateList();
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		setContentView(R.layout.activity_follow_list);
		mListTitle = (TextView)findViewById(R.id.tv_follow_title);
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.rotate_header_list_view_frame);
		// Pull-to-refresh starts disabled. parserData enables it only after a first page has
		// loaded.
		mRefreshLayout.setEnabled(false);
		mListTitle.setText(title);
		mProjectLists = (LoadMoreListView) findViewById(R.id.ldlv_follow_users_list);
		mProjectLists.setOnItemClickListener(this);
		mNoDATA = (LinearLayout) findViewById(R.id.ll_no_data);
		setListener();
	}
	/**
	 * 设置监听
	 */
	private void setListener() {
		mProjectLists.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {

			@Override
			public void onLoadMore() {
				LoadMoreList();
			}

		});
		mRefreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh() {
						RefreshList();
					}
				});

	}

	/**
	 * 刷新列表
	 */
	private void RefreshList() {
		// The spinner is stopped at once rather than when the reply arrives; updateList then
		// resets page to 1.
		mRefreshLayout.setRefreshing(false);
		updateList();
	}

	/**
	 * 更新列表
	 */
	private void updateList() {
		page = 1;
		String url = URLUtils.getInstance().getURL(1105,
				"praiselist", getuMap()); 
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext,
				url, mHandler, REFRESH_LIST);
	}

	/**
	 * 加载更多的List
	 */
	private void LoadMoreList() {
		// The page is raised before the request, so the query built by getuMap asks for the next
		// page.
		page ++;
		String url = URLUtils.getInstance().getURL(1105,
				"praiselist", getuMap()); 
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext,
				url, mHandler, LOADMORE_LIST);
	}
	
	// Builds the query for both requests: 10 rows per page, the current page, the project id, and
	// the token read from storage on every call rather than taken from userToken.
	private Map<String, String> getuMap(){		
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("pagesize", "10");
		uMap.put("page", page+"");
		uMap.put("pid", pid);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		return uMap;
	}

	// 请求刷新列表
	private static final int REFRESH_LIST = 1111;
	// 请求加载更多
	private static final int LOADMORE_LIST = 1112;
	
	/**
	 * 这个方法是处理刷新过来的关注点的数据 <p/>
	 */
	protected void parserData(String json) {
		if(projectssData == null){
			projectssData = new ArrayList<ProjectDetailItemBean.PraiseDetail>();
		}
		// The list is cleared only once a code 200 response with a result has been parsed, so a
		// failed refresh keeps the rows already shown.
		try {
			ProjectDetailPraiseUserListBean praiseListBean = GonsUtils.getInstance().GsonParse(new ProjectDetailPraiseUserListBean(), json);
			if ("200".equals(praiseListBean.code)) {
				List<PraiseDetail> result = praiseListBean.result.result;
				if (result != null) {
					projectssData.clear();
					projectssData.addAll(result);
					// Only the refresh reply passes the server's total page count to the list and
					// enables pull-to-refresh.
					mProjectLists.setTotalPage(praiseListBean.result.pageinfo.totalpage);
					showProjectsList(projectssData);
					mRefreshLayout.setEnabled(true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 解析加载更多得到的数据 <p/>
	 * 
	 * @param json
	 */
	private void parserMoreData(String json) {
		if(projectssData == null){
			projectssData = new ArrayList<ProjectDetailItemBean.PraiseDetail>();
		}
		try {
			ProjectDetailPraiseUserListBean praiseListBean = GonsUtils.getInstance().GsonParse(new ProjectDetailPraiseUserListBean(), json);
			if ("200".equals(praiseListBean.code)) {
				List<PraiseDetail> result = praiseListBean.result.result;
				if(result != null){
					// Rows are appended after the existing ones, and the list is given the page
					// number the server reports as current.
					projectssData.addAll(result);
					mProjectLists.setCurentPage(praiseListBean.result.pageinfo.page);
					showProjectsList(projectssData);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs after success, an empty result or a parse exception alike, so each load-more reply
		// ends the list's loading state.
		mProjectLists.onLoadMoreComplete();
	}
	
	/**
	 * 显示项目列表 <p/>
	 * 
	 * @param projectssData
	 */
	private void showProjectsList(List<PraiseDetail> projectssData) {
		// Passes the list back so that setPraiseUsers reruns initDate and rebuilds the follow map
		// for the new rows before the redraw.
		adapter.setPraiseUsers(projectssData);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 返回事件 <p/>    
	 *    
	 */
	public void followBack(View v){
		closeDialog();
		finish();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) { 
		
		// position indexes the adapter's list directly, which is the same object as projectssData.
		PraiseDetail praiseDetail = adapter.getPraiseUsers().get(position);
		// The clicked user's id, nickname and avatar URL are passed as extras to the profile
		// screen.
		Intent intent = new Intent (getApplicationContext(), CenterDetailActivity.class);
		intent.putExtra("userid", praiseDetail.user_id);
		intent.putExtra("username", praiseDetail.nickname);
		intent.putExtra("useravatar", praiseDetail.avatar);
		startActivity(intent);
	}
	
	// Binds each PraiseDetail to a row with avatar, name, company, position and a follow checkbox.
	// mHunterIsCheckeds maps row position to followed state: initDate and getView fill it from
	// isfollowed, and the checkbox clicks flip it.
	class PraiseIconsAdapter extends BaseAdapter{

		private List<ProjectDetailItemBean.PraiseDetail> praiseUsers;
		public HashMap<Integer, Boolean> mHunterIsCheckeds;
		
		public PraiseIconsAdapter(List<ProjectDetailItemBean.PraiseDetail> praiseUsers){
			// The list is set before the map exists. With the null passed from initData, initDate
			// skips its loop, and it runs again here once the map is created.
			setPraiseUsers(praiseUsers);
			mHunterIsCheckeds = new HashMap<Integer, Boolean>();
			initDate();
		}
		
		/**
		 * Position i is marked followed only when isfollowed is exactly "1"; any other value, null
		 * included, maps to false. For isfollowed values "1", "0", null the map becomes {0:true,
		 * 1:false, 2:false}.
		 */
		private void initDate() {
			List<PraiseDetail> praiseUsers = this.praiseUsers;
			try {
				if(praiseUsers != null){
					for (int i = 0; i < this.praiseUsers.size(); i++) {
						if ("1".equals(this.praiseUsers.get(i).isfollowed)) {
							getIsChecked().put(i, true);// 设置为关注状态
						} else {
							getIsChecked().put(i, false);// 设置为未关注状态
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}

		public HashMap<Integer, Boolean> getIsChecked() {
			return mHunterIsCheckeds;
		}
		public void setIsChecked(HashMap<Integer, Boolean> isChecked) {
			adapter.mHunterIsCheckeds = isChecked;
		}
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return getPraiseUsers() != null ? getPraiseUsers().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return getPraiseUsers() != null ? getPraiseUsers().get(position) : null; 
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so onItemClick works from position alone.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Child views are looked up only for a newly inflated row; a recycled row reuses the
			// holder kept in its tag.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.project_detail_users_list_item, null);
				holder = new ViewHolder();
				holder.mProjectUserIcon = (ImageView) convertView.findViewById(R.id.iv_project_detail_list_user_icon);
				holder.mProjectUserName = (TextView) convertView.findViewById(R.id.tv_project_detail_list_user_name);
				holder.mProjectUserCompanyPosition = (TextView) convertView.findViewById(R.id.tv_project_detail_list_user_com_position);
				holder.mProjectUserAttention = (CheckBox) convertView.findViewById(R.id.cb_project_detail_user_list_attention);
				holder.mProjectUserChat = (ImageView) convertView.findViewById(R.id.iv_project_detail_user_list_chat);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			PraiseDetail praiseDetail = getPraiseUsers().get(position);
			// 判断是否关注该跟投人
			CheckIconUtils.radioBtnIconRelProjectUserBig(holder.mProjectUserAttention, getApplicationContext());
			holder.mProjectUserName.setText(praiseDetail.nickname);
			holder.mProjectUserCompanyPosition.setText(praiseDetail.company+" "+praiseDetail.position);
			String url = praiseDetail.avatar;
			// The avatar URL stored in the tag stops a recycled row from reloading an image it
			// already shows. A null avatar is compared against the tag without calling equals on it.
			if (url == null ? holder.mProjectUserIcon.getTag() != null : !url.equals(holder.mProjectUserIcon.getTag())) {
				// 加载图片
				holder.mProjectUserIcon.setTag(url);
				ImagerLoaderUtils.getInstance().loaderIamge(
						praiseDetail.avatar, holder.mProjectUserIcon, true);
			}
			// Values other than "1" and "0" leave the map entry from initDate and the recycled
			// row's checkbox state unchanged.
			if ("1".equals(praiseDetail.isfollowed)){
				mHunterIsCheckeds.put(position, true);
				holder.mProjectUserAttention.setChecked(true);
			}else if ("0".equals(praiseDetail.isfollowed)){
				mHunterIsCheckeds.put(position, false);
				holder.mProjectUserAttention.setChecked(false);
			}
			
			// A new listener is set on every bind so that it captures this row's position.
			holder.mProjectUserAttention.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;
					PraiseDetail praiseDetail = praiseUsers.get(position);
					// Following needs a stored token. Without one the checkbox is unchecked and
					// the login screen opens instead.
					if (!TextUtils.isEmpty(SpUtils.getInstance().getString("token", ""))) {
						// 取消关注
						if (mHunterIsCheckeds.get(position)) {
							YijianClient.getInstence().ConnectNetIsAttention(mContext, "0", praiseDetail.user_id);
							mHunterIsCheckeds.put(position, false);
							praiseDetail.isfollowed = "0";
						} else { // 关注
							YijianClient.getInstence().ConnectNetIsAttention(mContext, "1", praiseDetail.user_id);
							praiseDetail.isfollowed = "1";
							mHunterIsCheckeds.put(position, true);
						}
					}else{
						// 没有用户起登录先
						checkBox.setChecked(false);
						Intent intent = new Intent (getApplicationContext(), EntryLoginActivity.class);
						intent.putExtra("hunter", "hunter");
						startActivity(intent);
					}
					
				}
			});
		
			return convertView;
		}
		/**
		 * @return the praiseUsers
		 */
		public List<ProjectDetailItemBean.PraiseDetail> getPraiseUsers() {
			return praiseUsers;
		}
		/**
		 * @param praiseUsers the praiseUsers to set
		 */
		public void setPraiseUsers(List<ProjectDetailItemBean.PraiseDetail> praiseUsers) {
			this.praiseUsers = praiseUsers;
			// Each new list reruns initDate so the map entries line up with the new positions.
			initDate();
		}
		
	}
	// Keeps a row's child views in the row's tag so that findViewById runs once per inflated row.
	static class ViewHolder {
		public ImageView mProjectUserIcon;
		public TextView mProjectUserName;
		public TextView mProjectUserCompanyPosition;
		public CheckBox mProjectUserAttention;
		public ImageView mProjectUserChat;
	}
	
}
