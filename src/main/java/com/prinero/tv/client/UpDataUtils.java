/*
 * Uploads a local file as a multipart POST, together with a stored upload token and that token's
 * MD5 digest. The returned key goes to the caller's Handler as message 1055, and a failure is
 * reported as 1056. An isUpLoading flag on the lazily created singleton drops a new upload while
 * one is pending, and both overloads share it. The second overload also copies a request code into
 * arg1.
 */
package com.prinero.tv.client;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.utils.YiJianUtils;

import java.io.File;

import org.apache.http.Header;
import org.json.JSONObject;

public class UpDataUtils {
	private static UpDataUtils upDataUtils;
	private boolean isUpLoading;

	private UpDataUtils() {
	}

	public static synchronized UpDataUtils getInstance() {
		if (upDataUtils == null) {
			upDataUtils = new UpDataUtils();
		}
		return upDataUtils;
	}

	/**
	 * 上传文件到服务器
	 */
	public void postFile(final String filePath, final Handler handler) throws Exception {
		if (isUpLoading) {
			return;
		}
		isUpLoading = true;
		// A missing or zero-length file resets the flag and returns without sending any message,
		// so the caller hears nothing.
		File mfile = new File(filePath);
		if (!mfile.exists() || mfile.length() <= 0) {
			isUpLoading = false;
			Log.e("Result", "文件没找到");
			return;
		}
		String token = SpUtils.getInstance().getString("qiliutoken", "");
		Logger.e("TAG_NAME",YiJianUtils.md5(token) + "");
		Logger.e("TAG_NAME", filePath+"");
		// A fresh client for each upload, so the timeout set in AsyncHttpClientUtils does not
		// apply here.
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("fileBinaryData", YiJianUtils.md5(token));
		params.put("file", mfile);
		httpClient.post("https://upload.qiniu.com/", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Logger.e("Result", responseString + ":" + throwable);
				isUpLoading = false;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.e("Result", responseString + "");
				try {
					// opt returns null when the key is absent, so 1055 may carry a null obj; a key
					// that is not a string throws ClassCastException, which is caught, and then no
					// message is sent.
					String url = (String) new JSONObject(responseString).opt("key");
					Message message = Message.obtain();
					message.what = 1055;
					message.obj = url;
					handler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Placed after the catch so the flag clears whether or not the message went out.
				isUpLoading = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
				// The base handler turns the bytes into text and calls the string onFailure above,
				// which logs and clears isUpLoading before 1056 is sent.
				super.onFailure(statusCode, headers, responseBytes, throwable);
				Message message = Message.obtain();
				message.what = 1056;
				message.obj = "连接超时";
				handler.sendMessage(message);
			}
		});
	}
	/**
	 * 上传文件到服务器，结果消息带上请求码
	 */
	public void postFile(final String filePath, final Handler mHandler,final int mRequestcode) throws Exception {
		if (isUpLoading) {
			return;
		}
		isUpLoading = true;
		File mfile = new File(filePath);
		if (!mfile.exists() || mfile.length() <= 0) {
			isUpLoading = false;
			Logger.e("Result", "文件没找到");
			return;
		}
		String token = SpUtils.getInstance().getString("qiliutoken", "");
		Logger.e("TAG_NAME",YiJianUtils.md5(token) + "");
		Logger.e("TAG_NAME", filePath+"");
		AsyncHttpClient httpClient = new AsyncHttpClient();
		RequestParams params = new RequestParams();
		params.put("token", token);
		params.put("fileBinaryData", YiJianUtils.md5(token));
		params.put("file", mfile);
		httpClient.post("https://upload.qiniu.com/", params, new TextHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Logger.e("Result", responseString + ":" + throwable);
				isUpLoading = false;
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				Logger.e("Result", responseString + "");
				try {
					String url = (String) new JSONObject(responseString).opt("key");
					Message message = Message.obtain();
					message.what = 1055;
					message.arg1=mRequestcode;
					message.obj = url;
					mHandler.sendMessage(message);
				} catch (Exception e) {
					e.printStackTrace();
				}
				isUpLoading = false;
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
				super.onFailure(statusCode, headers, responseBytes, throwable);
				Message message = Message.obtain();
				message.what = 1056;
				// arg1 is set on both 1055 and 1056, so a failure can also be matched to its
				// request.
				message.arg1=mRequestcode;
				message.obj = "连接超时";
				mHandler.sendMessage(message);
			}
		});
	}
}
