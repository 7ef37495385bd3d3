/*
 * Posts a reply to a comment through a Volley request. Its URL is built from the to, pid and cid
 * extras, the stored token and the encoded text. On code "200" it sets result code 1000 and
 * finishes. Any other code, or a network error, only shows a failure toast and leaves the screen
 * open for another try. The request queue belongs to this activity and is stopped in onDestroy.
 */
package com.prinero.tv.base.imple.detail.project;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.RelayBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.URLUtils;

import java.util.Map;

/**
 * 回复评论: 给 to(昵称 nickname)在项目 pid 的评论 cid 回复; 成功返回 1000, 项目页重新加载
 */
public class ReplyActivity extends BaseActivity {
	private EditText mRelayContent;
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reply);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle("回复");
		headerLayout.showLeftBackButton(null);
		((TextView) findViewById(R.id.tv_relay_to)).setText("回复 " + getIntent().getStringExtra("nickname") + "：");
		mRelayContent = (EditText) findViewById(R.id.tv_relay_content);
		findViewById(R.id.tv_relay).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				relay();
			}
		});
	}

	private void relay() {
		// Leading and trailing whitespace is trimmed, so a reply made only of spaces is rejected
		// as empty.
		String content = mRelayContent.getText().toString().trim();
		if (isStringEmpty(content)) {
			ToastUtils.showToast("回复不能为空！");
			return;
		}
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		uMap.put("to", getIntent().getStringExtra("to"));
		uMap.put("pid", getIntent().getStringExtra("pid"));
		uMap.put("cid", getIntent().getStringExtra("cid"));
		// The text is percent-encoded with Uri.encode so spaces and non-ASCII characters survive
		// in the built URL.
		uMap.put("content", Uri.encode(content));
		String url = URLUtils.getInstance().getURL(1105, "reply", uMap);
		mQueue.add(new GsonRequest<RelayBean>(url, RelayBean.class, new Response.Listener<RelayBean>() {
			@Override
			public void onResponse(RelayBean bean) {
				if ("200".equals(bean.code)) {
					ToastUtils.showToast("回复成功！");
					// The caller receives 1000 as the result code, not RESULT_OK (-1).
					setResult(1000);
					finish();
				} else {
					ToastUtils.showToast("回复失败！");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtils.showToast("回复失败！");
			}
		}));
	}

	@Override
	protected void onDestroy() {
		// Stops this activity's own queue and its dispatcher threads before the activity is torn
		// down.
		mQueue.stop();
		super.onDestroy();
	}
}
