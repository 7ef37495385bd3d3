/*
 * Edits one profile value named by the "key" extra, starting from the "info" extra and labelled
 * with "title". savaInfo validates the trimmed text, stores it in SpUtils and sends it with the
 * token to the server. The reply arrives on mHandler, and parserData returns result code 106 with
 * the key and new value before finishing.
 */
package com.prinero.tv.project.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditActivity extends BaseActivity {

	private String key;
	private EditText mEditName;
	private String editName;
	private String title;
	private TextView mTitle;
	private String edit;

	/**
	 * Built on the main thread, so replies are handled on the UI thread: 116 with a String body is
	 * parsed, 117 shows failure and closes the loading dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 116:
				if (msg.obj instanceof String) {
					parserData((String) msg.obj);
				}
				break;
			case 117:
				ToastUtils.showToast("修改失败！");
				closeDialog();
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key = getIntent().getStringExtra("key");
		editName = getIntent().getStringExtra("info");
		title = getIntent().getStringExtra("title");

		initView();
	}

	private void initView() {
		setContentView(R.layout.activity_edit);

		mTitle = (TextView) findViewById(R.id.tv_title);
		mEditName = (EditText) findViewById(R.id.et_edit_name);

		mTitle.setText(title);
		
		// The introduction gets a ten-line box with text starting at the top, since it may hold up
		// to 200 characters.
		if ("intro".equals(key)) {
			mEditName.setLines(10);
			mEditName.setGravity(Gravity.TOP);
		}

		mEditName.setText(editName);

	}

	public void exitEdit(View v) {
		finish();
	}

	public void savaInfo(View v) {
		// Trimmed first, so input of only spaces counts as empty below.
		edit = mEditName.getText().toString().trim();
		// First match wins: a 201-character intro is rejected before the empty check, weixin alone
		// may be cleared, and unchanged text closes the screen with no request.
		if ("intro".equals(key) && edit.length() > 200) {
			ToastUtils.showToast("字数不超过200字！");
		}else 
		if (!"weixin".equals(key) && "".equals(edit)) {
			YiJianUtils.showMessage(getApplicationContext(), "信息不能为空!");
		} else if (editName.equals(edit)) {
			finish();
		} else {
			if (title.equals("邮箱")) {
				Pattern compile = Pattern
						.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
				Matcher matcher = compile.matcher(edit);
				if (!matcher.matches()) {
					YiJianUtils.showMessage(mContext, "请输入正确格式的邮箱!");
					return;
				}
			}
			// Stored locally before the request is sent; parserData stores it again on success.
			saveUserInfo();
			connectNetSubmitSave();
		}
	}

	private void saveUserInfo() {
		SpUtils.getInstance().save(key, edit);
	}

	private void connectNetSubmitSave() {
		LoadingUtils.showRoundProcessDialog(
				R.layout.loading_process_dialog_anim, mDialog);
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put(key, edit);
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		String url = URLUtils.getInstance().getURL(1106, "edit", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url,
				mHandler);

	}

	private void parserData(String json) {

		try {
			RootBean parse = GonsUtils.getInstance().GsonParse(new RootBean(),
					json);
			// Any reply that parses to a non-null RootBean counts as success.
			if (parse != null) {
				ToastUtils.showToast("修改成功");
				SpUtils.getInstance().save(key, edit);
				Intent intent = new Intent();
				intent.putExtra("value", edit);
				intent.putExtra("key", key);
				setResult(106, intent);
				finish();
			}else{
				ToastUtils.showToast("修改失败！");
			}
			this.closeDialog();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
