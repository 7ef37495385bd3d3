/*
 * Lets the user pick or type a company or project name and returns it to the calling screen as an
 * activity result. Each edit of the filter field sends a search request; mHandler routes the reply
 * to parseData, which fills the adapter and reveals the list. Picking a row returns that company's
 * name, id and type, while the save button returns the typed text with id and type "0". Listeners
 * are attached only after initView has prefilled the field, and onDestroy drops pending handler
 * messages.
 */
package com.prinero.tv.main.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prinero.lib.widget.ClearEditText;
import com.prinero.lib.widget.LoadMoreListView;
import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.CompanyBean;
import com.prinero.tv.domain.CompanyBean.Company;
import com.prinero.tv.main.adapter.CompanyListAdapter;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.URLUtils;

import java.util.List;
import java.util.Map;

public class CompanyListActivity extends BaseActivity {
	private HeaderLayout mHeaderLayout;
	private ClearEditText mCompanySearchFET;
	private LoadMoreListView mCompanyLMLV;
	private LinearLayout mCompanyListRootLV;
	protected EditText mUsernameET;
	protected EditText mPositionET;
	/**
	 * Latest search result list; row clicks index into it by position.
	 */
	private List<Company> result;
	/**
	 * Name passed in by the caller; save compares the field against it so an unchanged value
	 * returns no result.
	 */
	private String company;
	private CompanyListAdapter<Company> adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.company_list_activity);
		initView();
		// Runs after initView, so the prefilled text set there does not fire the search watcher.
		setListener();
		
	}

	private void setListener() {
		mHeaderLayout.showTitle("公司/项目名");
		mHeaderLayout.showLeftBackButton(null);
		mHeaderLayout.showRightTextButton(R.string.save,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String company = mCompanySearchFET.getText().toString().trim();
				// Unchanged text goes back without setting a result.
				if(CompanyListActivity.this.company.equals(company)){
					onBackPressed();
				}else if(company != null && !TextUtils.isEmpty(company)){
					Intent intent = new Intent();
					intent.putExtra("company", company);
					// A typed name not chosen from the list is returned with id and type "0".
					intent.putExtra("cid", "0");
					intent.putExtra("ctype", "0");
					setResult(PERSONINFOR,intent);
					onBackPressed();
				}else{
					ToastUtils.showToast("公司名或项目名不能为空");
				}
				
			}
		});
		mCompanyLMLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Null until the first successful search, so clicks before then do nothing.
				if(CompanyListActivity.this.result!=null){
					
					Intent intent = new Intent();
					Company company = CompanyListActivity.this.result.get(position);
					intent.putExtra("company", company.name);
					intent.putExtra("cid", company.id);
					intent.putExtra("ctype", company.type);
					setResult(PERSONINFOR,intent);
					onBackPressed();
				}
				
			}
		});
		mCompanySearchFET.addTextChangedListener(new TextWatcher() {
			private String keyword;
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				keyword = s.toString().trim();
				// Clearing the field hides the list and empties the current results, so old rows
				// can no longer be shown or clicked.
				if(TextUtils.isEmpty(keyword)){
					mCompanyListRootLV.setVisibility(View.INVISIBLE);
					if(CompanyListActivity.this.result != null){
						CompanyListActivity.this.result.clear();
						adapter.setDatas(CompanyListActivity.this.result);
						adapter.notifyDataSetChanged();
					}
				}else{
					// Every non-empty change sends a new search; the token falls back to an MD5 of
					// a fixed string when none is stored.
					Map<String,String> uMap = URLUtils.getInstance().getuMap();
					uMap.put("keyword", keyword);
					uMap.put("token", SpUtils.getInstance().getString("token",
							YiJianUtils.md5("yijian.tv")));
					String url = URLUtils.getInstance().getURL(1107, "get", uMap);
					// Request code 1111 comes back in msg.arg1 so the handler can route the reply
					// to parseData.
					AsyncHttpClientUtils.getInstence().connectNetSubmit(
							mContext, url, mHandler, 1111);
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}

	private void initView() {
		mCompanySearchFET = (ClearEditText) findViewById(R.id.company_filter_edit);
		mHeaderLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		mCompanyListRootLV = (LinearLayout) findViewById(R.id.company_list_root);
		mCompanyLMLV = (LoadMoreListView) findViewById(R.id.company_list_view);
		company = getIntent().getStringExtra("company");
		mCompanySearchFET.setText(company);
		adapter = new CompanyListAdapter<Company>(getApplicationContext());
		mCompanyLMLV.setAdapter(adapter);
		
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);	
	}
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 116 carries a reply body and 117 a failed request; arg1 holds the request code
			// given when sending.
			switch (msg.what) {
			case 116:
				switch (msg.arg1) {
				// 公司搜索结果
				case 1111:
					if (msg.obj instanceof String) {
						parseData((String) msg.obj);
					}
					break;
			}
			break;	
			case 117:
				switch (msg.arg1) {
				case 1111:
					ToastUtils.showToast("搜索失败");
					break;
				}
		}
	}
	};
	/**
	 * Result code returned to the caller for both the save button and a row pick.
	 */
	private static final int PERSONINFOR = 1110;

	protected void parseData(String string) {
		try {
            CompanyBean parse = GonsUtils.getInstance()
                    .GsonParse(new CompanyBean(), string);
            // Only a "200" code with a non-null result replaces the rows; any other reply, or a
            // parse exception, leaves the current list as it is.
            if ("200".equals(parse.code)&&parse.result!=null) {
            	mCompanyListRootLV.setVisibility(View.VISIBLE);
            	result = parse.result;
            	adapter.setDatas(result);
            	adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops queued replies so none reach parseData after the screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
	}
	
}
