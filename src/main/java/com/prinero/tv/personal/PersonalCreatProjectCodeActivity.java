/*
 * Requests an edit code from the server as soon as the screen is created and shows the returned
 * result in a TextView. initView must run before initData so that mCode exists when the reply
 * arrives. Replies reach mHandler: a String body goes to parserJson, and what 117 shows a toast.
 * Pending handler messages are dropped in onDestroy, and leaving by back sets result 1130.
 */
package com.prinero.tv.personal;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.URLUtils;

import java.util.Map;

@SuppressLint("HandlerLeak")
public class PersonalCreatProjectCodeActivity extends BaseActivity {

    private TextView mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_creat_project_code_activity);
        initView();
        initData();
    }

    private void initView() {
        HeaderLayout mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
        mCode = (TextView) findViewById(R.id.personal_creat_project_code_tv);
        mHeaderLayout.showTitle("验证编辑");
    }

    private void initData() {
        AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, getCodeUrl(), mHandler);
    }

    /**
     * Builds the URL from the base map in URLUtils plus the stored token, using endpoint 1106 with
     * the key editcode; a missing token becomes an empty string.
     */
    private String getCodeUrl() {

        Map<String, String> uMap = URLUtils.getInstance().getuMap();
        uMap.put("token", SpUtils.getInstance().getString("token", ""));
        String url = URLUtils.getInstance().getURL(1106, "editcode",
                uMap);
        return url;
    }

    @Override
    protected void onDestroy() {
        // Removing all callbacks and messages before destroy keeps a late reply from reaching
        // parserJson and touching the views of a finished activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 116:
                    if (msg.obj instanceof String) {
                        parserJson((String) msg.obj);
                    }
                    break;
                case 117:
                    ToastUtils.showToast(R.string.request_fialed);
                    break;

                default:
                    break;
            }

        }

    };

    protected void parserJson(String json) {
        try {
            RootBean rootBean = GonsUtils.getInstance().GsonParse(
                    new RootBean(), json);
            // Only code "200" updates the text; any other code or a parse error leaves the
            // TextView as it was.
            if ("200".equals(rootBean.code)) {
                mCode.setText(rootBean.result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The result 1130 is set before super.onBackPressed, which finishes with it.
        setResult(1130);
        super.onBackPressed();
    }
}
