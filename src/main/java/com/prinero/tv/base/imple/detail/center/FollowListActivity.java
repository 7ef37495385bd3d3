/*
 * Shows a grid of users for either the follow list or the fan list, chosen by the "followkey"
 * extra. onCreate reads the intent extras and the saved token, builds the loading dialog and the
 * Volley queue, then calls initView, which either shows the empty tip when the "follow" count is
 * zero or starts getDataFromNet. A successful response goes to processData, which fills the
 * GridView adapter or shows the empty tip. Both the success and error paths dismiss the loading
 * dialog.
 */
package com.prinero.tv.base.imple.detail.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.PraiseListBean;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.YiJianUtils;

import java.util.List;

public class FollowListActivity extends Activity {
		AlertDialog mDialog;
		BitmapCacheUtils bitmapCacheUtils;
		GridView mPraiseIcons;
		private TextView mFollowTitle;
		LinearLayout mNoDATA;
		TextView mNodataTip;
		private String userToken;
		private String url;
		private String follow;
		private String uid;
		private String followkey;
		private String token; 
		private String title;
		private RequestQueue mQueue;
		/**
		 * Built on the main thread, so handleMessage runs there. For a type 1 message, arg1 is a
		 * grid position used as a view tag and obj is the bitmap. If no ImageView currently
		 * carries that tag, findViewWithTag gives null or another view type and the bitmap is
		 * dropped.
		 */
		private Handler handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				switch (msg.what) {
				case 1:
					int position1 = msg.arg1;
					ImageView icon = null;
					View view = mPraiseIcons.findViewWithTag(position1);
					if(view instanceof ImageView){
						icon = (ImageView) view;
					}
					Bitmap bitmap = (Bitmap) msg.obj;
					if (bitmap != null&&icon!=null) {
						icon.setImageBitmap(bitmap);

					}
					break;
				case 2:
					int position = msg.arg1;
					break;
				default:
					break;
				}
			}
		};
		
		/**
		 * getUrl must run first because it fills the url field that the request reads. On a
		 * network error the grid is hidden and a check-your-network tip is shown instead.
		 */
		private void getDataFromNet() {
			getUrl();
			LoadingUtils.showRoundProcessDialog(2130903093, mDialog);

			GsonRequest<PraiseListBean> gsonRequest = new GsonRequest<PraiseListBean>(url, PraiseListBean.class, new Response.Listener<PraiseListBean>() {

				@Override
				public void onResponse(PraiseListBean bean) {
					processData(bean);
				}

			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("TAG", error.getMessage(), error);
					mPraiseIcons.setVisibility(View.GONE);
					mNoDATA.setVisibility(View.VISIBLE);
					mNodataTip.setText("请检查您的网络设置");
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}

				}
			});
			mQueue.add(gsonRequest);

		}

		

		/**
		 * An empty userToken means guest mode, so the token is an MD5 digest and "&guest=1" is
		 * appended. Otherwise the stored token is sent. The page size is the total count, so page
		 * 1 holds every entry: follow "25" gives page=1&pagesize=25.
		 */
		private void getUrl() {
			if ("".equals(userToken)) {
				token = YiJianUtils.md5("videoapp.example");
				url = "https://api.videoapp.example/user/" + followkey + "?appid=YOUR_APP_ID" +
						"&udid=" + YiJianUtils.getUDID(getApplicationContext()) + 
						"&version=" + YiJianUtils.getVersion(getApplicationContext()) + 
						"&token=" + token + "&uid=" + uid + "&page=1&pagesize=" + follow+"&guest=1";
			} else {
				token = userToken;
				url = "https://api.videoapp.example/user/" + followkey + "?appid=YOUR_APP_ID" +
						"&udid=" + YiJianUtils.getUDID(getApplicationContext()) + 
						"&version=" + YiJianUtils.getVersion(getApplicationContext()) + 
						"&token=" + token + "&uid=" + uid + "&page=1&pagesize=" + follow ;
			}

		}

		private void initView() {
			setContentView(R.layout.follow_list);
			mFollowTitle = (TextView)findViewById(R.id.tv_follow_title);
			mFollowTitle.setText(title);
			mPraiseIcons = (GridView) this.findViewById(R.id.gv_praise_icons_list);
			mNoDATA = (LinearLayout) this.findViewById(R.id.ll_no_data);
			mNodataTip = (TextView) this.findViewById(R.id.tv_no_data_tip);
			try {
				// A non-numeric count throws here and is only logged, so neither the request nor
				// the empty tip happens.
				if (Integer.valueOf(follow).intValue() == 0) {// 关注的或者粉丝的总数
					mPraiseIcons.setVisibility(View.GONE);
					mNoDATA.setVisibility(View.VISIBLE);
					if (followkey.equals("myfollow")) {
					
						mNodataTip.setText("您还没有关注");
					} else {

						mNodataTip.setText("您还没有粉丝");
					}
				} else {
					getDataFromNet();// 启动网络联网
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			uid = getIntent().getStringExtra("uid");
			// The follow and followkey extras must be present, since trim is called on whatever
			// getStringExtra returns.
			follow = getIntent().getStringExtra("follow").trim();//存的时关注或者粉丝的总数
			followkey = getIntent().getStringExtra("followkey").trim();//获取key
			title = getIntent().getStringExtra("title");
			bitmapCacheUtils = new BitmapCacheUtils(handler);
			// The "" default is what getUrl tests to choose guest mode.
			userToken = SpUtils.getInstance(getApplicationContext()).getString("token", "");
			mDialog = (new AlertDialog.Builder(FollowListActivity.this)).create();
			mQueue = Volley.newRequestQueue(this.getApplicationContext());
			initView();
		}

		@Override
		protected void onDestroy() {
			// Pending bitmap messages are removed so they cannot touch views after destroy.
			// Stopping the queue halts request dispatch.
			handler.removeCallbacksAndMessages(null);
			mQueue.stop();
			super.onDestroy();
		}
		
		protected void processData(PraiseListBean bean) {
			// Only code "200" changes the views. A null bean or any other code leaves the grid as
			// it is, but the dialog is still dismissed below. A null result or null list shows the
			// follow tip for "myfollow" and the fan tip for any other key.
			if (bean != null && "200".equals(bean.code)) {
				if (bean.result != null) {
					if (bean.result.result != null) {
						showPraisIcons(bean.result.result);
					} else {
						mPraiseIcons.setVisibility(View.GONE);
						mNoDATA.setVisibility(View.VISIBLE);
						if (followkey.equals("myfollow")) {
							mNodataTip.setText("您还没有关注");
						} else {
							mNodataTip.setText("您还没有粉丝");
						}
						
					}
				} else {
					mPraiseIcons.setVisibility(View.GONE);
					mNoDATA.setVisibility(View.VISIBLE);
					if (followkey.equals("myfollow")) {
						mNodataTip.setText("您还没有关注");
					} else {
						mNodataTip.setText("您还没有粉丝");
					}
				}
			}
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		}

		private void showPraisIcons(List<PraiseListBean.User> users) {
			PraiseIconsAdapter adapter = new PraiseIconsAdapter(FollowListActivity.this, users);
			mPraiseIcons.setAdapter(adapter);
		}

		/**
		 * The dialog is dismissed before finish so it is not left showing on a finishing activity.
		 */
		public void followBack(View view){//关注返回
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			finish();
		}

	}
