/*
 * Shows a grid of users fetched from a URL passed in the launching intent. onCreate reads the
 * "moreUrl" and "title" extras and builds the dialog, the image handler's cache helper and the
 * Volley queue. initView then lays out the views and calls getDataFromNet only when the URL is
 * non-empty. A successful response goes to processData, which fills the grid or shows the no-data
 * panel, while a network error shows a network tip. Both paths dismiss the loading dialog, and
 * onDestroy clears pending handler messages and stops the queue.
 */
package com.prinero.tv.base.imple.detail.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.SearchUserResultBean;
import com.prinero.tv.utils.BitmapCacheUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLToUTF8;

import java.util.List;

public class SearchUserListActivity extends Activity {
    TextView mNodataTip;
    BitmapCacheUtils bitmapCacheUtils;
    GridView mPraiseIcons;
    LinearLayout mNoDATA;
    private TextView mFollowTitle;

    private String url;
    AlertDialog mDialog;
    private RequestQueue mQueue;
    /**
     * Created as a field initializer so it already exists when onCreate passes it to
     * BitmapCacheUtils; it keeps this activity so it can reach mPraiseIcons.
     */
    private Handler handler = new ImageHandler(this);
    private String userMoreUrl; // 用户更多范围

    private String title;

    /**
     * 从网络拿取数据
     */
    private void getDataFromNet() {
        Log.e("TAG_PRAISE_ICON_URL", url);

        // The dialog shown here is closed by processData, by the error listener or by followBack.
        LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_color, mDialog);
        // Volley delivers both the success and the error callback on the main thread, so they
        // update views directly.
        GsonRequest<SearchUserResultBean> gsonRequest = new GsonRequest<SearchUserResultBean>(URLToUTF8.toUtf8String(url),
                SearchUserResultBean.class, new Response.Listener<SearchUserResultBean>() {
            @Override
            public void onResponse(SearchUserResultBean bean) {
                processData(bean);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                mPraiseIcons.setVisibility(View.GONE);
                mNoDATA.setVisibility(View.VISIBLE);
                mNodataTip.setText("请检查您的网络设置");
                if(mDialog != null && mDialog.isShowing()){
                    mDialog.dismiss();
                }
            }
        });
        mQueue.add(gsonRequest);
    }

    /**
     * 展示用户列表
     *
     * @param users
     */
    private void showPraisIcons(List<SearchUserResultBean.UserDetail> users) {
        // A new adapter is set on each call, replacing any earlier list.
        mPraiseIcons.setAdapter(new PraiseIconsAdapter(this, users));
    }

    /**
     * 关闭页面返回
     *
     * @param v
     */
    public void followBack(View v) {
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
        // Finishing leads to onDestroy, which clears handler messages and stops the queue.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        userMoreUrl = getIntent().getStringExtra("moreUrl");
        title = getIntent().getStringExtra("title");
        bitmapCacheUtils = new BitmapCacheUtils(handler);
        mDialog = new AlertDialog.Builder(this)
                .create();
        // The queue is built with the application context and is stopped in onDestroy.
        mQueue = Volley.newRequestQueue(getApplicationContext());
        initView();
    }


    @Override
    protected void onDestroy() {
        // 移除所有消息
        handler.removeCallbacksAndMessages(null);
        mQueue.stop();
        super.onDestroy();
    }

    /**
     * 初始化所有的控件
     */
    private void initView() {
        setContentView(R.layout.search_user_list_activity);

        mFollowTitle = ((TextView) findViewById(R.id.tv_follow_name));
        mFollowTitle.setText(title);
        mPraiseIcons = (GridView) findViewById(R.id.gv_follows);

        mNoDATA = (LinearLayout) findViewById(R.id.ll_ptr_nodata);
        mNodataTip = (TextView) findViewById(R.id.tv_ptr_nodata_tip);

        try {
            // With no moreUrl extra, no request is sent and the grid stays empty.
            if(userMoreUrl != null && !TextUtils.isEmpty(userMoreUrl)){
                url = userMoreUrl;
                getDataFromNet();
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }


    /**
     * Views处理数据跟适配
     * @param bean
     */
    protected void processData(SearchUserResultBean bean) {
        // 连接成功
        if (bean != null && "200".equals(bean.code)) {
            // When the code is "200" but user or user.result is null, the grid is hidden and the
            // no-data panel is shown. A null bean or any other code leaves the views as they are.
            if(bean.user != null){ // 数据不为空,展示数据
                if(bean.user.result != null){
                    showPraisIcons(bean.user.result);
                }else{
                    mPraiseIcons.setVisibility(View.GONE);
                    mNoDATA.setVisibility(View.VISIBLE);
                }
            }else{
                mPraiseIcons.setVisibility(View.GONE);
                mNoDATA.setVisibility(View.VISIBLE);
            }
        }
        // This runs for every response that reaches processData, whatever its code, so the loading
        // dialog closes after each successful request.
        if(mDialog != null && mDialog.isShowing()){
            mDialog.dismiss();
        }
    }
}
