/*
 * Lets the user pick a school from server search results or keep a typed name, and hands the
 * choice back to the calling screen without saving it. Each non-blank keystroke sends a university
 * search tagged 1111, and parseData turns the reply into the shared result list shown by the
 * adapter. Tapping a row or pressing save sets result code 1127 with school and sid extras and
 * closes the screen at once. mHandler routes replies by request code and closes the dialog after
 * each one.
 */
package com.prinero.tv.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prinero.lib.widget.ClearEditText;
import com.prinero.lib.widget.LoadMoreListView;
import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.SchoolBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.adapter.CompanyListAdapter;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.URLUtils;

import java.util.List;
import java.util.Map;

public class PersonalEditUniversityListActivity extends BaseActivity {
	protected EditText mUsernameET;
	protected EditText mPositionET;
	private ClearEditText mSchoolSearchFET;
	private HeaderLayout mHeaderLayout;
	private LinearLayout mSchoolListRootLV;
	private LoadMoreListView mSchoolLMLV;
	private CompanyListAdapter<SchoolBean.School> adapter;
	/**
	 * Search hits, null until the first successful search; row taps index into it by position.
	 */
	private List<SchoolBean.School> result;
	/**
	 * Starting name from the Intent; the save button compares the box against it to detect that
	 * nothing changed.
	 */
	private String school;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_list_activity);
		initView();
		setListener();
	}

	private void setListener() {
		mHeaderLayout.showTitle("学校");
		mHeaderLayout.showLeftBackButton(null);
		mHeaderLayout.showRightTextButton(R.string.save, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String mSchool = mSchoolSearchFET.getText().toString().trim();
				// If the text is unchanged from the starting value, the screen closes with no
				// result set. This is checked before the empty check; a null starting value never
				// matches.
				if (mSchool.equals(school)) {
					PersonalEditUniversityListActivity.this.onBackPressed();
					return;
				}
				if (mSchool==null || TextUtils.isEmpty(mSchool)) {
					ToastUtils.showToast("学校名称不能为空");
					return;
				}
				
				Intent intent = new Intent();
				// A typed name has no record, so sid is "0".
				intent.putExtra("sid", "0");
				intent.putExtra("school", mSchool);
				// The result is set and the screen closes at once; no request is sent on this
				// path.
				setResult(1127, intent);
				PersonalEditUniversityListActivity.this.onBackPressed();
			}
		});
		
		mSchoolLMLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap before any search has loaded results is ignored.
				if (result == null) {
					return;
				}
				SchoolBean.School bean = result.get(position);
				Intent intent = new Intent();
				// dvalue goes back as school and did as sid.
				intent.putExtra("school", bean.dvalue);
				intent.putExtra("sid", bean.did);
				setResult(1127, intent);
				PersonalEditUniversityListActivity.this.onBackPressed();
			}
			
		});

		
		mSchoolSearchFET.addTextChangedListener(new TextWatcher() {
			private String keyword;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, so each change sends its own request, and each reply
				// replaces the list when it arrives.
				keyword = s.toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					// Clearing the box hides the list, empties result and hands it back to the
					// adapter before redrawing.
					mSchoolListRootLV.setVisibility(View.INVISIBLE);
					if (result != null) {
						result.clear();
						adapter.setDatas(result);
						adapter.notifyDataSetChanged();
					}
				} else {
					Map<String, String> uMap = URLUtils.getInstance().getuMap();
					uMap.put("keyword", keyword);
					// When no token is stored, an MD5 hash of a fixed string is sent instead.
					uMap.put("token", SpUtils.getInstance().getString("token", YiJianUtils.md5("yijian.tv")));
					// Request 1106 with "university" carries the keyword, and its reply comes back
					// tagged 1111.
					String url = URLUtils.getInstance().getURL(1106, "university", uMap);
					AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1111);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void initView() {
		mSchoolSearchFET = (ClearEditText) findViewById(R.id.company_filter_edit);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mSchoolListRootLV = (LinearLayout) findViewById(R.id.company_list_root);
		mSchoolLMLV = (LoadMoreListView) findViewById(R.id.company_list_view);
		
		
		// Read under the key "shcool"; if the caller sets no such extra, school stays null, the
		// box starts empty and the unchanged check in save never matches.
		school = getIntent().getStringExtra("shcool");
		mSchoolSearchFET.setHint("学校名称");
		// setText runs before setListener adds the watcher, so the prefilled name does not start a
		// search.
		mSchoolSearchFET.setText(school);
		
		adapter = new CompanyListAdapter<SchoolBean.School>(getApplicationContext());
		mSchoolLMLV.setAdapter(adapter);
	}
	
	// what: 116 request succeeded, 117 request failed; arg1 is the request code
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 116:
				switch (msg.arg1) {
				case 1111:
					// Only String payloads are parsed; any other object is ignored.
					if (msg.obj instanceof String) {
						String data = (String) msg.obj;
						parseData(data);
					}
					break;
				case 1112:
					if (msg.obj instanceof String) {
						ToastUtils.showToast("修改成功");
						PersonalEditUniversityListActivity.this.onBackPressed();
					}
					break;
				case 1123:
					if (msg.obj instanceof String) {
						ToastUtils.showToast("关联成功");
						PersonalEditUniversityListActivity.this.onBackPressed();
					}
					break;

				default:
					break;
				}
				break;
			case 117:
				switch (msg.arg1) {
				case 1111:
					ToastUtils.showToast("搜索失败");
					break;
				case 1112:
					ToastUtils.showToast("修改失败");
					break;
				case 1123:
					ToastUtils.showToast("关联失败");
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			
			// Runs for every message, whatever its codes.
			PersonalEditUniversityListActivity.this.closeDialog();
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	protected void parseData(String json) {
		try {
			SchoolBean bean = new SchoolBean();
			bean = GonsUtils.getInstance().GsonParse(bean, json);
			// Rows change only on code "200" with a non-null list; any other reply, or an
			// exception while parsing, leaves the previous results showing.
			if ("200".equals(bean.code) && bean.result!=null) {
				mSchoolListRootLV.setVisibility(View.VISIBLE);
				this.result = bean.result;
				adapter.setDatas(this.result);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so none reach the handler after the activity is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
}
