/*
 * Fetches an upload token from the user service and saves it to shared preferences, and runs a
 * generic GET whose raw response goes back through an Android Handler. Each entry point checks
 * network availability first and then a busy flag. A second call made while a request of the same
 * kind is still running is dropped without notice. Both callbacks clear the flag. Successful
 * responses are also handed to AsyncHttpClientUtils.loginTimeOutHandle with the caller's context.
 */
package com.prinero.tv.client;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.prinero.tv.domain.TokenBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.utils.YiJianUtils;

import org.apache.http.Header;

public class YijianClientUtils {

	private static YijianClientUtils yijianClientUtils;

	/**
	 * Returned by getHttpClient and used here only by connectUpDateSubmit; the token requests use
	 * AsyncHttpClientUtils' client instead.
	 */
	private static AsyncHttpClient httpClient = new AsyncHttpClient();

	private YijianClientUtils() {
	}

	/**
	 * Creates the single instance lazily under the class lock. The 5000 ms timeout is reapplied to
	 * the shared client on every call.
	 */
	public static synchronized YijianClientUtils getInstence() {
		if (yijianClientUtils == null) {
			yijianClientUtils = new YijianClientUtils();
		}
		httpClient.setTimeout(5000);
		return yijianClientUtils;
	}

	/**
	 * Both token methods share this flag, so a call to either one is dropped while the other is in
	 * flight.
	 */
	private boolean isRequesting;

	public void ConnectNetgetToken(final Context context) {

		if (!YiJianUtils.isNetworkAvailable()) {
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}

		if (isRequesting) {
			return;
		}
		isRequesting = true;
		String userToken = SpUtils.getInstance().getString("token", "");

		String url = "https://api.videoapp.example/user/qiniu?appid=10001&udid=" + YiJianUtils.getUDID()
				+ "&version=" + YiJianUtils.getVersion() + "&token=" + userToken + "&type=2&page=1";

		// log the request without the user token
		Logger.e("TAG_REGISTER", url.substring(0, url.indexOf("&token=")));
		AsyncHttpClientUtils.getInstence().getHttpClient().get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				// The response reaches the login-timeout check before the flag is cleared and the
				// token is parsed.
				AsyncHttpClientUtils.getInstence().loginTimeOutHandle(responseString, context);
				isRequesting = false;
				processData(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Logger.e(throwable);
				isRequesting = false;
				Logger.e("" + responseString);
				ToastUtils.showToast("当前网络不可用，请检查您的网络设置");

			}
		});
	}

	public void ConnectNetgetTokenPictrue(final Context context) {

		if (!YiJianUtils.isNetworkAvailable()) {
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}

		if (isRequesting) {
			return;
		}
		isRequesting = true;

		String url = "https://api.videoapp.example/user/qiniu?appid=10001&udid=" + YiJianUtils.getUDID()
				+ "&version=" + YiJianUtils.getVersion() + "&token="
				+ SpUtils.getInstance().getString("token", "");

		AsyncHttpClientUtils.getInstence().getHttpClient().get(url, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				AsyncHttpClientUtils.getInstence().loginTimeOutHandle(responseString, context);
				isRequesting = false;
				processData(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				isRequesting = false;
				Logger.e("" + responseString);
				ToastUtils.showToast("当前网络不可用，请检查您的网络设置");

			}
		});
	}

	/**
	 * Saves result under the key qiliutoken. A null parse leaves the previously saved token in
	 * place, and a parse exception is printed and swallowed.
	 */
	private void processData(String json) {
		try {
			TokenBean result = GonsUtils.getInstance().GsonParse(new TokenBean(), json);
			if (result != null) {
				SpUtils.getInstance().save("qiliutoken", result.result);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public AsyncHttpClient getHttpClient() {

		return httpClient;
	}

	private boolean isRequestingUpdate;

	/**
	 * Has its own busy flag, separate from the token requests, so an update can run alongside a
	 * token fetch.
	 */
	public void connectUpDateSubmit(final Context context, String url, final Handler mHandler,
			final int requestcode) {

		if (!YiJianUtils.isNetworkAvailable()) {
			ToastUtils.showToast("当前网络不可用，请检查您的网络设置");
			return;
		}

		if (isRequestingUpdate) {
			return;
		}

		isRequestingUpdate = true;
		Logger.e("url", url);
		try {
			getHttpClient().get(url, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					Logger.e("Result_json", responseString);

					AsyncHttpClientUtils.getInstence().loginTimeOutHandle(responseString, context);
					isRequestingUpdate = false;
					// Success posts what 116 and failure posts what 117. Both carry the raw
					// response in obj and the caller's requestcode in arg1, so one Handler can
					// tell several callers apart.
					Message msg = Message.obtain();
					msg.obj = responseString;
					msg.what = 116;
					msg.arg1 = requestcode;
					mHandler.sendMessage(msg);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					isRequestingUpdate = false;
					Message msg = Message.obtain();
					msg.obj = responseString;
					msg.what = 117;
					msg.arg1 = requestcode;
					mHandler.sendMessage(msg);

					Logger.e("" + responseString);
					ToastUtils.showToast("当前网络不可用，请检查您的网络设置");

				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
