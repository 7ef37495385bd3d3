/*
 * Sends one file plus extra form fields as a multipart POST through a new AsyncHttpClient and
 * reports the outcome to the listener held by the single shared instance. Callers set the listener
 * first and then call uploadFile. Each call reaches onUploadDone once: on a local failure to
 * attach the file, on a server answer, or on a failed request.
 */
package com.prinero.tv.client;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.io.File;
import java.util.Map;

import org.apache.http.Header;

/**
 * 文件上传(multipart POST, 如七牛 https://upload.qiniu.com/): 文件放在 fileKey 下, params 其余各项作为表单字段;
 * 结果(状态码, 返回内容)报给 OnUploadProcessListener。
 */
public class UpLoadUtil {
	private static UpLoadUtil upLoadUtil;
	private OnUploadProcessListener onUploadProcessListener;

	private UpLoadUtil() {
	}

	public static synchronized UpLoadUtil getInstance() {
		if (upLoadUtil == null) {
			upLoadUtil = new UpLoadUtil();
		}
		return upLoadUtil;
	}

	public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	public void uploadFile(File file, String fileKey, String requestURL, Map<String, Object> params) {
		// The listener is read once here, so this upload's callbacks go to the one set before the
		// call even if another caller replaces it while the request runs.
		final OnUploadProcessListener listener = onUploadProcessListener;
		RequestParams requestParams = new RequestParams();
		try {
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// A params entry under fileKey is skipped, so the file part added below is the
				// only value under that key.
				if (!entry.getKey().equals(fileKey)) {
					requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
				}
			}
			requestParams.put(fileKey, file);
		} catch (Exception e) {
			Log.e("UpLoadUtil", "文件没找到", e);
			// Code 0 marks this local failure, since no request was sent and there is no HTTP
			// status.
			listener.onUploadDone(0, "文件没找到");
			return;
		}
		new AsyncHttpClient().post(requestURL, requestParams, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				listener.onUploadDone(statusCode, responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Log.e("UpLoadUtil", responseString + ":" + throwable);
				listener.onUploadDone(statusCode, "上传失败");
			}
		});
	}

	public interface OnUploadProcessListener {
		void initUpload(int fileSize);

		void onUploadProcess(int uploadSize);

		void onUploadDone(int responseCode, String message);
	}
}
