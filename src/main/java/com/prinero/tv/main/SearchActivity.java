/*
 * Runs the search screen: each non-empty edit of the search box clears earlier results and sends a
 * Volley request built from the typed keyword and either the saved login token or a guest token.
 * The parsed SearchResultBean is shown as a row of user avatars and a ListView of projects, or as
 * a "no result" message. Images come from two BitmapCacheUtils instances, and their Handlers later
 * find the target ImageView by its Integer tag. Praise state for each list position lives in the
 * adapter's isChecked map. Taps by a logged-in user send a toggle through YijianClient, while a
 * guest is sent to LoginActivity.
 */
package com.prinero.tv.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.base.imple.detail.center.CenterDetailActivity;
import com.prinero.tv.base.imple.detail.center.SearchUserListActivity;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.SearchResultBean;
import com.prinero.tv.domain.SearchResultBean.ProjectDetail;
import com.prinero.tv.domain.SearchResultBean.UserDetail;
import com.prinero.tv.login.LoginActivity;
import com.prinero.tv.utils.AnimUtils;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.CheckIconUtils;
import com.prinero.tv.utils.CircularImageUtil;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.lib.widget.ClearEditText;

import java.util.HashMap;
import java.util.List;

public class SearchActivity extends Activity implements AdapterView.OnItemClickListener {

	private ClearEditText mSearchEdit;
	/**
	 * User results from the latest successful search; the avatar click listeners index into it by
	 * view tag, and the text watcher clears it.
	 */
	List<UserDetail> userDetails;
	/**
	 * Backing list for ProjetcAdapter; it is assigned before the adapter is built, because the
	 * adapter's constructor reads it.
	 */
	List<ProjectDetail> projectDetails;
	TextView mResultIconCount;
	TextView mResultProjectCount;
	LinearLayout mResultIcons;
	ListView mResultProjects;
	TextView mNoResult;

	/** 网络请求队列 */
	private RequestQueue mQueue;
	/**
	 * Written by getUrl from keyWord and token, so keyWord must be set before getUrl runs.
	 */
	private String url;
	private String token;

	AlertDialog mDialog;

	/**
	 * Last keyword searched; getMoreUrl and the rerun in onActivityResult both reuse it.
	 */
	private String keyWord;
	/**
	 * Read once in initView; an empty string means guest mode for getUrl, getMoreUrl and the
	 * praise click.
	 */
	String userToken;
	/**
	 * Loads project icons and reports to handler; userBitmapCacheUtils does the same for avatars
	 * through userHandler.
	 */
	BitmapCacheUtils bitmapCacheUtils;
	BitmapCacheUtils userBitmapCacheUtils;
	YijianClient yijianClient;
	ProjetcAdapter adapter;

	/**
	 * 通过网络取得搜索数据
	 */

	final void getDataFromNet(String keyWord) {
		// Stored first because getUrl reads the field rather than a parameter.
		this.keyWord = keyWord;
		getUrl();
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
		GsonRequest<SearchResultBean> request = new GsonRequest<SearchResultBean>(URLToUTF8.toUtf8String(url),
				SearchResultBean.class, new Response.Listener<SearchResultBean>() {

					@Override
					public void onResponse(SearchResultBean response) {
						processData(response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						// The dialog is dismissed only when showing, so a late error after another
						// path already closed it does nothing.
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
		// Tagging with the activity and cancelling that tag before adding keeps only the newest
		// keyword's request live, so a slow reply to an older keystroke is not delivered.
		request.setTag(this);
		mQueue.cancelAll(this);
		mQueue.add(request);

	}

	private void initView() {
		setContentView(R.layout.activity_search);
		userToken = SpUtils.getInstance(getApplicationContext()).getString("token", "");

		// initView runs again from onActivityResult, so each rerun builds a fresh queue and
		// dialog.
		mQueue = Volley.newRequestQueue(getApplicationContext());
		mDialog = new AlertDialog.Builder(this).create();

		mSearchEdit = (ClearEditText) findViewById(R.id.search_edit);

		mResultIconCount = (TextView) findViewById(R.id.result_user_count);
		mResultProjectCount = (TextView) findViewById(R.id.result_project_count);
		mResultIcons = (LinearLayout) findViewById(R.id.result_user_icon);
		mResultProjects = (ListView) findViewById(R.id.result_project);
		mResultProjects.setDividerHeight(0);
		mNoResult = (TextView) findViewById(R.id.tv_search_noresult);

		setListhener();

	}

	final void processData(SearchResultBean response) {
		// A null reply only closes the loading dialog and leaves the cleared screen as it is.
		if (response == null) {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			return;
		}
		Log.e("TAG_SEARCHREULTBEAN", response.toString() + "");
		// The code is compared as the string "200"; any other code just closes the dialog.
		if ("200".equals(response.code)) {
			showData(response);
		} else if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

	}

	private void setListhener() {
		mSearchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the box to empty sends no request and leaves the last results on
				// screen.
				if (s.length() > 0) {
					// Both lists are non-null only after an earlier successful search, and adapter
					// is created together with projectDetails, so adapter is set here.
					if (projectDetails != null) {
						projectDetails.clear();
						adapter.notifyDataSetChanged();
						mNoResult.setVisibility(View.GONE);
						mResultIconCount.setVisibility(View.GONE);
						mResultProjectCount.setVisibility(View.GONE);
					}
					if (userDetails != null) {
						userDetails.clear();
						mResultIcons.removeAllViews();
						mNoResult.setVisibility(View.GONE);
						mResultIconCount.setVisibility(View.GONE);
						mResultProjectCount.setVisibility(View.GONE);
					}

					// One request per keystroke; the previous one is cancelled inside
					// getDataFromNet.
					getDataFromNet(s.toString());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				mResultIconCount.setVisibility(View.GONE);
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void showData(SearchResultBean response) {
		// 显示用户
		if (response.user.result != null && response.user.result.size() > 0) {
			// The shown count is the server's pageinfo total, which can exceed the number of
			// avatars in result.
			mResultIconCount
					.setText(Html.fromHtml("搜索到“<font color='red'>" + response.user.pageinfo.total + "</font>”位用户"));
			mResultIconCount.setVisibility(View.VISIBLE);
			userDetails = response.user.result;
			mResultIcons.removeAllViews();
			mResultIcons.setVisibility(View.VISIBLE);
			int iconWidth = (int) getResources().getDimension(R.dimen.x72);
			int iconMarginTop = (int) getResources().getDimension(R.dimen.x8);
			String resultCount = response.user.pageinfo.total;
			for (int i = 0; i < userDetails.size(); i++) {
				// If no bitmap is returned yet, the icon stays blank until userHandler gets a
				// message whose arg1 equals i.
				Bitmap bitmap = userBitmapCacheUtils.getBitmapFromUrl(userDetails.get(i).avatar, i);
				ImageView imageView = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				params.setMargins(0, iconMarginTop, iconMarginTop, 0);
				imageView.setLayoutParams(params);
				// The index tag serves both the click lookup into userDetails and userHandler's
				// findViewWithTag.
				imageView.setTag(i);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
				}
				mResultIcons.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Integer tag = (Integer) v.getTag();
						String userid = userDetails.get(tag).user_id;
						Intent intent = new Intent(getApplicationContext(), CenterDetailActivity.class);
						intent.putExtra("userid", userid);
						startActivity(intent);

					}
				});
			}

			// The total arrives as a string; for example "12" adds a default circular icon after
			// the avatars that opens the full user list built by getMoreUrl.
			if (Integer.valueOf(resultCount) > 5) {
				ImageView imageView = new ImageView(getApplicationContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(iconWidth, iconWidth);
				params.setMargins(0, iconMarginTop, iconMarginTop, 0);
				imageView.setLayoutParams(params);
				// If decoding or cropping the default image throws, the extra icon is still added,
				// only without a picture.
				try {
					imageView.setImageBitmap(CircularImageUtil.createCircleImage(BitmapFactory.decodeResource(
							getResources(), R.drawable.def_user_100)));
				} catch (Exception e) {
					e.printStackTrace();
				}
				mResultIcons.addView(imageView);
				imageView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 全部搜索结果用户
						String moreUrl = getMoreUrl();
						Intent intent = new Intent(getApplicationContext(), SearchUserListActivity.class);
						intent.putExtra("title", "用户");
						intent.putExtra("moreUrl", moreUrl);
						startActivity(intent);
					}
				});
			}
		}

		// 显示项目
		if (response.project.result != null && response.project.result.size() > 0) {
			mResultProjectCount
					.setText(Html.fromHtml("搜索到“<font color='red'>" + response.project.result.size() + "</font>”条项目"));
			mResultProjectCount.setVisibility(View.VISIBLE);
			projectDetails = response.project.result;
			// A new adapter per result set; its constructor seeds isChecked from projectDetails,
			// so the assignment above must come first.
			adapter = new ProjetcAdapter();
			mResultProjects.setAdapter(adapter);
			mResultProjects.setVisibility(View.VISIBLE);
			mResultProjects.setOnItemClickListener(this);
		}

		// 说明啥都没有 （显示没有搜到）
		else if (response.user.result != null && response.project.result != null) {
			if (response.user.result.size() == 0 && response.project.result.size() == 0) {
				mNoResult.setText(Html.fromHtml("没有搜索到与“<font color='red'>" + keyWord + "</font>”相关的结果"));
				mResultIconCount.setVisibility(View.GONE);
				mResultIcons.setVisibility(View.GONE);
				mResultProjectCount.setVisibility(View.GONE);
				mResultProjects.setVisibility(View.GONE);
				mNoResult.setVisibility(View.VISIBLE);
			}
		}

		// Runs after every branch, so the dialog closes even when nothing was displayed.
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}

	}

	/**
	 * The single View parameter matches the signature Android uses for android:onClick handlers
	 * declared in layout XML.
	 */
	public void exitSearch(View v) {
		this.finish();
	}

	/**
	 * Same request as getUrl plus useronly=1, with guest=1 and the md5 token when not logged in;
	 * it also overwrites the token field. The keyword is appended as typed and not passed through
	 * URLToUTF8.
	 */
	public String getMoreUrl() {
		String moreUrl;
		if ("".equals(userToken)) {
			token = YiJianUtils.md5("GUEST_TOKEN_SEED");
			moreUrl = "https://api.search-service.example/project/search" + "?appid=" + "YOUR_APP_ID" + "&udid="
					+ YiJianUtils.getUDID(getApplicationContext()) + "&version="
					+ YiJianUtils.getVersion(getApplicationContext()) + "&token=" + token + "&keyword=" + keyWord
					+ "&useronly=1&guest=1";

		} else {
			token = userToken;
			moreUrl = "https://api.search-service.example/project/search" + "?appid=" + "YOUR_APP_ID" + "&udid="
					+ YiJianUtils.getUDID(getApplicationContext()) + "&version="
					+ YiJianUtils.getVersion(getApplicationContext()) + "&token=" + token + "&keyword=" + keyWord
					+ "&useronly=1";
		}

		return moreUrl;

	}

	/**
	 * Builds url and token as side effects instead of returning them; getDataFromNet encodes url
	 * afterwards.
	 */
	public void getUrl() {

		if ("".equals(userToken)) {
			token = YiJianUtils.md5("GUEST_TOKEN_SEED");

			url = "https://api.search-service.example/project/search" + "?appid=" + "YOUR_APP_ID" + "&udid="
					+ YiJianUtils.getUDID(getApplicationContext()) + "&version="
					+ YiJianUtils.getVersion(getApplicationContext()) + "&token=" + token + "&keyword=" + keyWord
					+ "&guest=1";

		} else {
			token = userToken;
			url = "https://api.search-service.example/project/search" + "?appid=" + "YOUR_APP_ID" + "&udid="
					+ YiJianUtils.getUDID(getApplicationContext()) + "&version="
					+ YiJianUtils.getVersion(getApplicationContext()) + "&token=" + token + "&keyword=" + keyWord;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 800 from any started activity rebuilds the screen; because initView re-reads
		// the saved token, a token stored in the meantime switches later requests from guest to
		// user before the last keyword is searched again.
		if (resultCode == 800) {
			try {
				initView();
				getDataFromNet(keyWord);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The handlers are field initializers, so they already exist when the caches are bound to
		// them here.
		if (bitmapCacheUtils == null) {
			bitmapCacheUtils = new BitmapCacheUtils(handler);
		}
		if (userBitmapCacheUtils == null) {
			userBitmapCacheUtils = new BitmapCacheUtils(userHandler);
		}
		yijianClient = YijianClient.getInstence();
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping queued messages keeps image callbacks from touching views after destruction,
		// and stopping the queue halts pending requests.
		handler.removeCallbacksAndMessages(null);
		userHandler.removeCallbacksAndMessages(null);
		mQueue.stop();
	}

	/**
	 * Handles what == 1 with arg1 as the avatar index; if the avatar row was rebuilt and no
	 * ImageView carries that tag, the message is ignored.
	 */
	private Handler userHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1 && mResultIcons.findViewWithTag(msg.arg1) instanceof ImageView) {
				Bitmap bitmap = (Bitmap) msg.obj;
				if (bitmap != null) {
					((ImageView) mResultIcons.findViewWithTag(msg.arg1)).setImageBitmap(bitmap);
				}
			}
		};
	};

	/**
	 * Because getView retags recycled rows with their current position, findViewWithTag only
	 * matches a row that is still showing that position, so a late bitmap for a scrolled-away row
	 * is dropped. Case 2 does nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// 图片请求结束
			case 1:
				int position = msg.arg1;
				if (mResultProjects.findViewWithTag(position) instanceof ImageView) {
					ImageView iv = (ImageView) mResultProjects.findViewWithTag(position);
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null && iv != null) {
						iv.setImageBitmap(bitmap);
					}
				}
				break;
			// 网络请求结束
			case 2:
				break;
			}
		};
	};
	/**
	 * 使用adapter展示数据
	 */

	public class ProjetcAdapter extends BaseAdapter {

		/**
		 * Maps list position to praise state; getView and the click listeners read and write it.
		 */
		public HashMap<Integer, Boolean> isChecked = new HashMap<Integer, Boolean>();

		public ProjetcAdapter() {
			initDate();
		}

		/**
		 * Seeds every position with false so the Boolean lookups in getView never unbox null.
		 */
		private void initDate() {
			for (int i = 0; i < projectDetails.size(); i++) {
				getIsChecked().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return projectDetails.size();
		}

		@Override
		public Object getItem(int position) {
			return projectDetails.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public HashMap<Integer, Boolean> getIsChecked() {
			return isChecked;
		}

		/**
		 * Writes to the activity's adapter field, not to this instance; when this is the current
		 * adapter it hands the same map back, so nothing changes.
		 */
		public void setIsChecked(HashMap<Integer, Boolean> isChecked) {
			adapter.isChecked = isChecked;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Inflates a row only when no recycled view is offered, and caches its child views in
			// the row's tag.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(), R.layout.listsearch_listitem, null);
				viewHolder.mProjectPraise = (CheckBox) convertView.findViewById(R.id.project_praise);
				viewHolder.mProjectDescribe = (TextView) convertView.findViewById(R.id.project_describe);
				viewHolder.mProjectName = (TextView) convertView.findViewById(R.id.project_name);
				viewHolder.mProjectIcon = (ImageView) convertView.findViewById(R.id.project_icon);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final ProjectDetail projectDetail = projectDetails.get(position);
			CheckIconUtils.radioBtnIconRel(viewHolder.mProjectPraise, getApplicationContext());
			viewHolder.mProjectName.setText(projectDetail.name);
			viewHolder.mProjectDescribe.setText(projectDetail.summary);
			// The map value is applied first, then the server flag "1" or "0" wins. Because the
			// click listener writes isPraised back, a toggled state survives scrolling.
			viewHolder.mProjectPraise.setChecked(getIsChecked().get(position));
			viewHolder.mProjectPraise.setText(projectDetail.praiseTotal);
			Log.e("TAG_isPraised", "" + projectDetail.isPraised);

			if ("1".equals(projectDetail.isPraised)) {
				isChecked.put(position, true);
				setIsChecked(isChecked);
				viewHolder.mProjectPraise.setChecked(true);
			} else if ("0".equals(projectDetail.isPraised)) {
				isChecked.put(position, false);
				setIsChecked(isChecked);
				viewHolder.mProjectPraise.setChecked(false);
			}

			// Example: isPraised "0", total "5", unchecked. A tap checks it, shows 6 and sends
			// "1", then stores isPraised "1" and total "6". A second tap takes the "1" branch
			// while checked, shows 5 and sends "0".
			viewHolder.mProjectPraise.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					CheckBox cb = (CheckBox) v;
					ProjectDetail detail = projectDetails.get(position);
					Integer totalpraise = Integer.valueOf(detail.praiseTotal.toString());

					// Only a logged-in user can toggle praise.
					if (!"".equals(userToken)) {
						v.startAnimation(AnimUtils.getAnimation(SearchActivity.this));
						if ("1".equals(detail.isPraised)) {
							if (isChecked.get(position)) {

								isChecked.put(position, false);
								setIsChecked(isChecked);
								cb.setText((totalpraise - 1) + "");
								yijianClient.ConnectNetIsPraise(SearchActivity.this, "0", detail.pid, "2");
							} else {
								isChecked.put(position, true);
								setIsChecked(isChecked);
								cb.setText(totalpraise + "");
								yijianClient.ConnectNetIsPraise(SearchActivity.this, "1", detail.pid, "2");
							}
						} else {
							if (isChecked.get(position)) {

								isChecked.put(position, false);
								setIsChecked(isChecked);
								cb.setText(totalpraise + "");
								yijianClient.ConnectNetIsPraise(SearchActivity.this, "0", detail.pid, "2");
							} else {
								isChecked.put(position, true);
								setIsChecked(isChecked);
								cb.setText((totalpraise + 1) + "");
								yijianClient.ConnectNetIsPraise(SearchActivity.this, "1", detail.pid, "2");
							}
						}
						// Writing state and text back into the item keeps the next bind of this
						// position consistent with what was shown.
						detail.isPraised = isChecked.get(position) ? "1" : "0";
						detail.praiseTotal = cb.getText().toString();

					} else {
						// A guest's tap is undone, and login opens with request code 700 and a
						// "search" extra.
						cb.setChecked(false);
						Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
						// 区分登录是从哪个界面过去的，传递一个值
						intent.putExtra("search", "search");
						startActivityForResult(intent, 700);
					}

				}
			});
			viewHolder.mProjectPraise.setChecked(getIsChecked().get(position));
			// The tag is set on the next lines, after this call, and handler uses it to place a
			// bitmap that arrives later.
			Bitmap bitmap = bitmapCacheUtils.getBitmapFromUrl(projectDetail.avatar, position);
			if (bitmap != null) {
				viewHolder.mProjectIcon.setImageBitmap(bitmap);
			}
			viewHolder.mProjectIcon.setTag(position);
			viewHolder.mProjectIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Integer tag = (Integer) v.getTag();
					ProjectDetail detail = projectDetails.get(tag);
					Intent intent = new Intent(getApplicationContext(), CenterDetailActivity.class);
					// An icon tap opens the project owner's detail page, while a tap elsewhere on
					// the row goes through onItemClick.
					intent.putExtra("userid", detail.userid);
					startActivity(intent);

				}
			});
			return convertView;
		}
	}

	/**
	 * One per inflated row, stored as the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		public ImageView mProjectIcon;
		public TextView mProjectName;
		public TextView mProjectDescribe;
		public CheckBox mProjectPraise;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ProjectDetail detail = projectDetails.get(position);
		Intent intent = new Intent(getApplicationContext(), ProjectDetailActivity.class);
		intent.putExtra("pid", detail.pid);
		startActivity(intent);
	}
}
