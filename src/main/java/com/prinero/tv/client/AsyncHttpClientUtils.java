/*
 * Sends GET and form POST requests through one shared asynchronous client, held by a lazily
 * created singleton, and reports the results to the caller's Handler as messages. A single
 * isSubmitting flag is shared by every overload. It drops any new request while one is still
 * pending, and the response callbacks clear it. Successful responses in the overloads that take a
 * context first pass through loginTimeOutHandle, which may open the login screen, and only then is
 * the caller notified.
 */
package com.prinero.tv.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.domain.TimeOutBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.activity.EntryLoginActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

public class AsyncHttpClientUtils {

	private static AsyncHttpClientUtils yijianClientUtils = null;
	/**
	 * Static, so the timeout set in getInstence applies to every request made through
	 * getHttpClient.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	private boolean isSubmitting;

	private AsyncHttpClientUtils() {
	}

	public static synchronized AsyncHttpClientUtils getInstence() {
		if (yijianClientUtils == null) {
			yijianClientUtils = new AsyncHttpClientUtils();
		}
		// Reapplied on every call to getInstence; the value is in milliseconds, so requests give
		// up after 5 seconds.
		httpClient.setTimeout(5000);// 超时
		return yijianClientUtils;
	}

	/**
	 * On failure this overload only shows a toast and sends the handler nothing, so callers
	 * waiting for a result are never told of the failure.
	 */
	public void connectNetSubmit(final Context context, String url, final Handler mHandler) {
		if (!YiJianUtils.isNetworkAvailable()) {// 判断网络
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}
		if (isSubmitting) {// 请求进行中时不发起新的请求
			return;
		}
		isSubmitting = true;
		Logger.e("url", url);
		try {
			getHttpClient().get(url, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					loginTimeOutHandle(responseString, context);
					Logger.e("Result_json",responseString);
					// Cleared before the handler is told, so a new request started from the 116
					// handler is not dropped as a duplicate.
					isSubmitting = false;
					Message msg = Message.obtain();
					msg.obj = responseString;
					msg.what = 116;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					isSubmitting = false;
					Logger.e(responseString + "");
					ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Same flow as the overload above, but arg1 carries requestcode on both outcomes so one
	 * Handler can tell several calls apart: 116 on success, 117 on failure.
	 */
	public void connectNetSubmit(final Context context,String url, final Handler mHandler,final int requestcode) {
		if (!YiJianUtils.isNetworkAvailable()) {// 判断网络
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}
		if (isSubmitting) {// 请求进行中时不发起新的请求
			return;
		}
		isSubmitting = true;
		Logger.e("url", url);
		try {
			getHttpClient().get(url, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					loginTimeOutHandle(responseString, context);
					Logger.e("Result_json",responseString);
					isSubmitting = false;
					Message msg = Message.obtain();
					msg.obj = responseString;
					msg.arg1=requestcode;
					msg.what = 116;
					mHandler.sendMessage(msg);
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					isSubmitting = false;
					Message msg = Message.obtain();
					msg.obj = responseString;
					msg.arg1=requestcode;
					msg.what = 117;
					mHandler.sendMessage(msg);
					Logger.e(responseString + "");
					ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * Sends the GET with no network check, no logging and no result to anyone; the callbacks only
	 * clear isSubmitting, so this request still blocks other overloads while it is pending.
	 */
	public void connectNetSubmit(String url) {
		if (isSubmitting) {// 请求进行中时不发起新的请求
			return;
		}
		isSubmitting = true;
		try {
			getHttpClient().get(url, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					isSubmitting = false;
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					isSubmitting = false;
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	public void connectNetSubmit(final Context context,Map<String, String> mapkey, String saveurl, final Handler mHandler) {
		if (!YiJianUtils.isNetworkAvailable()) {
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}
		if (isSubmitting) {
			return;
		}
		isSubmitting = true;
		// Defaults go in first so putAll lets the caller override them; for example, a mapkey
		// holding token=abc replaces the stored token.
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", "10001");// 应用标示
		map.put("udid", YiJianUtils.getUDID());// 设备id
		map.put("version", YiJianUtils.getVersion());// 版本号
		map.put("token", SpUtils.getInstance().getString("token", ""));
		map.putAll(mapkey);// 添加调用方传入的参数
		RequestParams params = new RequestParams(map);
		getHttpClient().post(saveurl, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				loginTimeOutHandle(responseString, context);
				Logger.e(responseString);
				try {
					RootBean rootBean = GonsUtils.getInstance().GsonParse(new RootBean(), responseString);
					// Only the string code 200 counts as success; a null parse result or any other
					// code sends 1007, and a parse exception sends nothing.
					if (rootBean != null && "200".equals(rootBean.code)) {
						mHandler.sendEmptyMessage(1008);
					}else{
						mHandler.sendEmptyMessage(1007);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Reached even when parsing throws, because the catch swallows the error.
				isSubmitting = false;
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				isSubmitting = false;
				Logger.e(responseString + "");
				ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			}
		});
	}

	public AsyncHttpClient getHttpClient() {
		return httpClient;
	}

	// 处理token超时的问题
	public void loginTimeOutHandle(String json, Context context) {
		// Runs on each successful response in the overloads that take a context; a code of 400
		// starts EntryLoginActivity from that context, and a failed or null parse is caught and
		// ignored.
		Logger.e("loginTimeOutHandle", json);
		try {
			TimeOutBean  timeOutBean= GonsUtils.getInstance().GsonParse(new TimeOutBean(), json);
			if ("400".equals(timeOutBean.code)) {
				Logger.e("loginTimeOutHandle_CODE", timeOutBean.code);
				Intent  intent=new Intent(context, EntryLoginActivity.class);
				context.startActivity(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
}
