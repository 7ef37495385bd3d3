/*
 * Shows the private message thread with one user and sends new messages, both through one request.
 * connectNet always fetches up to 100 messages and also carries content when sending. Each success
 * replaces the whole list, which a two-line SimpleAdapter draws from the title and content keys of
 * each map. The input is cleared only after a successful send, so a failed send keeps the typed
 * text.
 */
package com.prinero.tv.chat;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.MsgInfoBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.URLUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私信: 和 uid(昵称 nickname)来往的私信, 发送新私信
 */
public class MsgDetailActivity extends BaseActivity {
	private EditText mMsgContent;
	private RequestQueue mQueue;
	/**
	 * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
	 * keeps reading the same list object.
	 */
	private List<Map<String, String>> msgs = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_detail);
		mQueue = Volley.newRequestQueue(getApplicationContext());
		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle(getIntent().getStringExtra("nickname"));
		headerLayout.showLeftBackButton(null);
		adapter = new SimpleAdapter(this, msgs, android.R.layout.simple_list_item_2, new String[] { "title", "content" },
				new int[] { android.R.id.text1, android.R.id.text2 });
		((ListView) findViewById(R.id.lv_msg_detail)).setAdapter(adapter);
		mMsgContent = (EditText) findViewById(R.id.et_msg_detail_content);
		findViewById(R.id.btn_msg_detail_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = mMsgContent.getText().toString().trim();
				if (isStringEmpty(content)) {
					ToastUtils.showToast("私信不能为空！");
				} else {
					connectNet(content);
				}
			}
		});
		// Initial load with null content, which fetches the thread without sending anything.
		connectNet(null);
	}

	/** 取私信; content 不为空时先发送 */
	private void connectNet(final String content) {
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		uMap.put("uid", getIntent().getStringExtra("uid"));
		uMap.put("pagesize", "100");
		if (content != null) {
			uMap.put("content", Uri.encode(content));
		}
		String url = URLUtils.getInstance().getURL(1106, "msginfo", uMap);
		mQueue.add(new GsonRequest<MsgInfoBean>(url, MsgInfoBean.class, new Response.Listener<MsgInfoBean>() {
			@Override
			public void onResponse(MsgInfoBean bean) {
				// All three levels must be present; otherwise the displayed list is left as it was
				// and a failure toast is shown.
				if ("200".equals(bean.code) && bean.result != null && bean.result.result != null) {
					msgs.clear();
					for (MsgInfoBean.MsgInfo msg : bean.result.result) {
						Map<String, String> item = new HashMap<String, String>();
						// The title joins nickname and time with two spaces, e.g. nickname "a" and
						// time "t" give "a  t".
						item.put("title", msg.nickname + "  " + msg.time);
						item.put("content", msg.content);
						msgs.add(item);
					}
					adapter.notifyDataSetChanged();
					if (content != null) {
						mMsgContent.setText("");
					}
				} else {
					// The failure toast depends on whether this call carried a message to send.
					ToastUtils.showToast(content != null ? "发送失败！" : "获取私信失败！");
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors show one message for both sending and fetching, and the typed
				// input is kept.
				ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			}
		}));
	}

	@Override
	protected void onDestroy() {
		mQueue.stop();
		super.onDestroy();
	}
}
