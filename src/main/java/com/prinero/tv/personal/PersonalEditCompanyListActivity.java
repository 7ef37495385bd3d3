/*
 * Lets the user pick or type a company or project name, searches the server as they type, and
 * saves the choice to the account. Each non-blank text change sends a search tagged 1111, and
 * parseData fills the shared result list and the adapter from the reply. Tapping a row sends an
 * edit request tagged 1123, and the save button sends one tagged 1112; both first set result code
 * 1110 on the returned Intent. mHandler gets every reply, routes it by request code and closes the
 * screen when a save succeeds.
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
import com.prinero.tv.domain.CompanyBean;
import com.prinero.tv.domain.CompanyBean.Company;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.adapter.CompanyListAdapter;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.LoadingUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.List;
import java.util.Map;

public class PersonalEditCompanyListActivity extends BaseActivity {
	protected EditText mUsernameET;
	protected EditText mPositionET;
	private ClearEditText mCompanySearchFET;
	private HeaderLayout mHeaderLayout;
	private LinearLayout mCompanyListRootLV;
	private LoadMoreListView mCompanyLMLV;
	/**
	 * Shared by the search watcher and parseData; list rows are read back from result by the same
	 * position.
	 */
	private CompanyListAdapter<CompanyBean.Company> adapter;
	/**
	 * Last search hits, null until the first successful search; row taps index into it by
	 * position.
	 */
	private List<Company> result;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_list_activity);
		initView();
		setListener();
	}

	private void setListener() {
		mHeaderLayout.showTitle("公司/项目名");
		mHeaderLayout.showLeftBackButton(null);
		mHeaderLayout.showRightTextButton(R.string.save, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// trim() means input of only spaces counts as empty and is rejected below.
				String company = mCompanySearchFET.getText().toString().trim();
				if (company==null || TextUtils.isEmpty(company)) {
					ToastUtils.showToast("公司名或项目名不能为空");
					return;
				}
				
				// A typed name has no server record, so id and type are sent as "0", and the
				// caller gets the same zeros through cid and ctype.
				Intent intent = new Intent();
				intent.putExtra("cid", "0");
				intent.putExtra("ctype", "0");
				CompanyBean bean = new CompanyBean();
				CompanyBean.Company com = bean.new Company();
				com.id = "0";
				com.type = "0";
				com.name = company;
				intent.putExtra("company", company);
				// The result is set before the request goes out, and the handler closes the screen
				// when the 1112 reply succeeds.
				setResult(1110, intent);
				saveComapny(com, 1112);
			}
		});
		
		mCompanyLMLV.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A tap before any search has loaded results is ignored.
				if (result == null) {
					return;
				}
				Company bean = result.get(position);
				Intent intent = new Intent();
				intent.putExtra("company", bean.name);
				intent.putExtra("cid", bean.id);
				intent.putExtra("ctype", bean.type);
				// Same result code as the save button, so the caller reads company, cid and ctype
				// either way; request code 1123 selects the association messages.
				setResult(1110, intent);
				saveComapny(bean, 1123);
			}
			
		});

		
		mCompanySearchFET.addTextChangedListener(new TextWatcher() {
			private String keyword;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Runs on every keystroke, so each change sends its own request, and each reply
				// replaces the list when it arrives.
				keyword = s.toString().trim();
				if (TextUtils.isEmpty(keyword)) {
					// Clearing the box hides the list, empties result and hands it back to the
					// adapter before redrawing.
					mCompanyListRootLV.setVisibility(View.INVISIBLE);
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
					// Request 1107 with "get" carries the keyword, and its reply comes back tagged
					// 1111.
					String url = URLUtils.getInstance().getURL(1107, "get", uMap);
					AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, 1111);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	private void saveComapny(Company company, int requsetCode) {
		// The dialog opened here is closed by mHandler after any reply, success or failure.
		LoadingUtils.showRoundProcessDialog(R.layout.loading_process_dialog_anim, mDialog);
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		// Unlike the search, an empty token is sent when none is stored.
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		uMap.put("company", company.name);
		uMap.put("ctype", company.type);
		uMap.put("cid", company.id);
		String url = URLUtils.getInstance().getURL(1106, "edit", uMap);
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, url, mHandler, requsetCode);
	}
	
	private void initView() {
		mCompanySearchFET = (ClearEditText) findViewById(R.id.company_filter_edit);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mCompanyListRootLV = (LinearLayout) findViewById(R.id.company_list_root);
		mCompanyLMLV = (LoadMoreListView) findViewById(R.id.company_list_view);
		
		String company = getIntent().getStringExtra("company");
		// setText runs before setListener adds the watcher, so the prefilled name does not start a
		// search.
		mCompanySearchFET.setText(company);
		
		
		adapter = new CompanyListAdapter<CompanyBean.Company>(getApplicationContext());
		mCompanyLMLV.setAdapter(adapter);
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
						parseData((String) msg.obj);
					}
					break;
				case 1112:
					if (msg.obj instanceof String) {
						ToastUtils.showToast("修改成功");
						// Leaves the screen only after the server confirms, carrying the result
						// set before the request.
						PersonalEditCompanyListActivity.this.onBackPressed();
					}
					break;
				case 1123:
					if (msg.obj instanceof String) {
						ToastUtils.showToast("关联成功");
						PersonalEditCompanyListActivity.this.onBackPressed();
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
			
			// Runs for every message, including failures and unknown codes, so the loading dialog
			// is always dismissed.
			PersonalEditCompanyListActivity.this.closeDialog();
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	protected void parseData(String json) {
		try {
			CompanyBean bean = new CompanyBean();
			bean = GonsUtils.getInstance().GsonParse(bean, json);
			// Rows change only on code "200" with a non-null list; any other reply, or an
			// exception while parsing, leaves the previous results showing.
			if ("200".equals(bean.code) && bean.result!=null) {
				mCompanyListRootLV.setVisibility(View.VISIBLE);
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
