/*
 * Edits one profile field chosen by the caller, with the intent supplying the parameter key, the
 * current value and the screen title. savaInfo trims and checks the input, stores it locally under
 * the same key, then sends key=value to the edit endpoint. On success the activity returns result
 * code 1006 and closes; on failure it shows a message and stays open for another try.
 */
package com.prinero.tv.base.imple.detail.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.prinero.tv.R;
import com.prinero.tv.client.GsonRequest;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.SpUtils;
import com.prinero.tv.utils.URLToUTF8;
import com.prinero.tv.utils.YiJianUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 个人信息编辑
 *
 * @Package com.prinero.tv.base.imple.detail.center
 * @ClassName: EditActivity
 * 
 */
public class EditActivity extends Activity {
	/**
	 * Field name, used both as the preference key and as the query parameter name in the edit
	 * request.
	 */
	private String key;
	private String title;
	/**
	 * Value before editing, taken from the "info" extra.
	 */
	private String editName;
	/**
	 * Trimmed input set in savaInfo and read by both the local save and the request.
	 */
	private String edit;
	private TextView mTitle;
	private EditText mEditName;
	private RequestQueue mQueue;
	AlertDialog mDialog;

	private void connectNetSubmitSave() {
		LoadingUtils.showRoundProcessDialog(R.layout.round_process_dialog,
				mDialog);
		// Appends key=edit to the URL; URLToUTF8 converts the whole string before it is queued.
		String url = "https://api.tvservice.example/user/edit"
				+ "?appid=YOUR_APP_ID"
				+ "&udid="
				+ YiJianUtils
						.getUDID(getApplicationContext())
				+ "&version="
				+ YiJianUtils.getVersion(getApplicationContext())
				+ "&token="
				+ SpUtils.getInstance(
						getApplicationContext()).getString(
						"token", "") + "&" + key + "=" + edit;
		GsonRequest<RootBean> gsonRequest = new GsonRequest<RootBean>(
				URLToUTF8.toUtf8String(url), RootBean.class,
				new Response.Listener<RootBean>() {

					@Override
					public void onResponse(RootBean root) {

						YiJianUtils.showMessage(
								getApplicationContext(), "修改成功！");
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
						// Result code 1006 lets the calling activity see, through
						// onActivityResult, that the change succeeded.
						setResult(1006);
						finish();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError e) {
						YiJianUtils.showMessage(
								getApplicationContext(), "修改失败！");
						Log.e("TAG", e.getMessage(), e);
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				});
		mQueue.add(gsonRequest);
	}

	private void initView() {
		setContentView(R.layout.activity_center_eidt_info);
		mTitle = (TextView) findViewById(R.id.tv_edit_title);
		mEditName = (EditText) findViewById(R.id.et_edit_name);
		mTitle.setText(title);
		// The old value is shown as both hint and text, so it stays visible as the hint after the
		// field is cleared.
		mEditName.setHint(editName);
		mEditName.setText(editName);

	}

	private void saveUserInfo() {

		SpUtils.getInstance(getApplicationContext())
				.save(key, edit);

	}

	/**
	 * 取消
	 */
	public void exitEdit(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		key = getIntent().getStringExtra("key");
		editName = getIntent().getStringExtra("info");
		title = getIntent().getStringExtra("title");
		mDialog = new AlertDialog.Builder(EditActivity.this).create();
		mQueue = Volley.newRequestQueue(getApplicationContext());
		initView();
	}

	/**
	 * 保存 邮箱需要验证
	 */
	public void savaInfo(View v) {
		// Checks run in this order: empty input is rejected, an unchanged value closes without a
		// request, an email title must match the pattern, and any other field is saved directly.
		edit = mEditName.getText().toString().trim();
		if ("".equals(edit)) {
			YiJianUtils.showMessage(getApplicationContext(),
					"信息不能为空!");
		} else if (editName.equals(edit)) {
			this.finish();
		} else if (title.equals("邮箱")) {
			String regex = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; // 判断邮箱
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(edit);
			if (!m.matches()) {
				YiJianUtils.showMessage(getApplicationContext(),
						"请输入正确格式的邮箱!");
			} else {
				// The local value is written before the request, so it remains even if the server
				// rejects the change.
				saveUserInfo();
				connectNetSubmitSave();
			}
		} else {
			saveUserInfo();
			connectNetSubmitSave();
		}

	}

	@Override
	protected void onDestroy() {
		// Stopping the queue halts its dispatchers, so queued requests are not sent after the
		// activity is gone.
		mQueue.stop();
		super.onDestroy();
	}

}
