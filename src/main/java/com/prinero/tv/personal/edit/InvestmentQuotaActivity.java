/*
 * Edits a minimum and maximum investment amount as a pair. The "min" and "max" intent extras
 * pre-fill two fields, and saving trims both, requires each to be non-empty, then sends both in
 * one GET to the user-edit endpoint. On HTTP success it returns both values under result code 1033
 * and finishes. On failure it shows a toast and stays open.
 */
package com.prinero.tv.personal.edit;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.TextHttpResponseHandler;
import com.prinero.tv.R;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;

import org.apache.http.Header;

/**
 *  投资额度页面
 */
@SuppressLint("UseSparseArrays")
public class InvestmentQuotaActivity extends BaseActivity {

	private EditText mInvestmentMin;
	private EditText mInvestmentMax;

	private String min;
	private String max;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must come first because initView reads min and max.
		initData();
		initView();
	}

	/**
	 * 获取跳转传入的数据
	 */
	private void initData() {
		min = getIntent().getStringExtra("min");
		max = getIntent().getStringExtra("max");

	}

	/**
	 *  显示投资额度信息控件
	 */
	private void initView() {
		setContentView(R.layout.center_investment_quota);

		mInvestmentMin = (EditText) findViewById(R.id.et_investment_min);
		mInvestmentMax = (EditText) findViewById(R.id.et_investment_max);

		// Pre-fill needs both extras: with min="100" and max missing, neither field is filled and
		// both strings become "".
		if(!TextUtils.isEmpty(min)&& !TextUtils.isEmpty(max)){
			mInvestmentMin.setText(min);
			mInvestmentMax.setText(max);
		}else{
			min="";
			max="";
		}
	}

	/**
	 *  退出编辑投资额度页面
	 * @param v
	 */
	public void exitEdit(View v) {
		finish(); 
	}

	/**
	 * 保存修改的信息
	 * 
	 * @param v
	 */
	public void savaInfo(View v) {
		min = mInvestmentMin.getText().toString().trim();
		max = mInvestmentMax.getText().toString().trim();
		// Min is checked before max, so when both are empty only the minimum's message shows.
		if (TextUtils.isEmpty(min)) {
			ToastUtils.showToast("投资最小额度不能为空！");
		} else if (TextUtils.isEmpty(max)) {
			ToastUtils.showToast("投资最大额度不能为空！");
		} else {
			connectSaveData();
		}

	}

	/**
	 * 请求网络，修改并设置信息
	 */
	private void connectSaveData() {
		 String url = "https://api.service.example/user/edit?appid=10001&udid="
				 + YiJianUtils.getUDID() +"&version="+YiJianUtils.getVersion()
				 + "&token="	+ SpUtils.getInstance().getString("token", "") 
				 + "&min="+ Uri.encode(min) +"&max="+ Uri.encode(max); 
		 AsyncHttpClientUtils.getInstence().getHttpClient()
		 .get(url, new TextHttpResponseHandler() { 
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// The response body is only logged; success depends on the HTTP status alone.
				Logger.e("Json", responseString);
				Intent intent = new Intent();
				intent.putExtra("min", min);
				intent.putExtra("max", max); 
				setResult(1033, intent);
				finish();
				
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				ToastUtils.showToast("操作失败！");
			}
		  });
	}

}
