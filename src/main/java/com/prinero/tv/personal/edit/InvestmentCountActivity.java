/*
 * Edits one investment count. The "count" intent extra pre-fills the field, and saving trims the
 * input, rejects it if empty, then sends it as a query parameter in a GET to the user-edit
 * endpoint. Only on an HTTP success does it return the value to the caller with result code 1034
 * and finish. On failure it shows a toast and stays open.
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
 *  投资数目界面
 */
@SuppressLint("UseSparseArrays") 
public class InvestmentCountActivity extends BaseActivity { 

	private EditText mInvestmentConut;

	private String count;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// initData must run first, since initView reads count.
		initData();
		initView();
	}

	/**
	 * 获取跳转传入的数据
	 */
	private void initData() {
		count = getIntent().getStringExtra("count"); 
		 
	}
	/**
	 * 显示投资数目设置布局
	 */
	private void initView() {
		setContentView(R.layout.center_investment_count);

		mInvestmentConut = (EditText) findViewById(R.id.et_investment_count);
		if(!TextUtils.isEmpty(count)){
			mInvestmentConut.setText(count);
		}else{
			// A null or empty extra leaves the field blank and turns count into "".
			count="";
		}
	}

	/**
	 * 退出编辑页面
	 * @param v
	 */
	public void exitEdit(View v) {
		finish();
	}
	
	/**
	 * 保存修改的投资数目
	 * @param v
	 */
	public void savaInfo(View v) {
		// Trimming turns input like "   " into "", which is rejected below.
		count = mInvestmentConut.getText().toString().trim();
		if (TextUtils.isEmpty(count)) {
			ToastUtils.showToast("投资数目不能为空！");
		} else {
			connectSaveData();
		}
	}

	/**
	 * 请求网络，修改并设置投资数目
	 */
	private void connectSaveData() {
		 String url = "https://api.service.example/user/edit?appid=10001&udid="+ YiJianUtils.getUDID()
		  +"&version="+YiJianUtils.getVersion()+"&token="+SpUtils.getInstance().getString("token", "")
		  + "&invest="+ Uri.encode(count); 
		 AsyncHttpClientUtils.getInstence().getHttpClient()
		 .get(url, new TextHttpResponseHandler() { 
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				// The body is only logged; success rests on the HTTP status alone.
				Logger.e("Json", responseString); 
				Intent intent = new Intent();
				intent.putExtra("count", count);
				setResult(1034, intent);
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
