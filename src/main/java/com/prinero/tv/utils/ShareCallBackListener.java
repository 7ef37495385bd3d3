/*
 * Handles share results: an error or a cancel shows a toast, and a completed share with a
 * non-empty type passes AsyncHttpClientUtils.connectNetSubmit a URL built from URL_USER and REC
 * that carries the stored token and that type. Any exception while building or submitting that URL
 * is printed and dropped, so onComplete does not throw.
 */
package com.prinero.tv.utils;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class ShareCallBackListener implements PlatformActionListener{

	/**
	 * Empty by default, so onComplete submits nothing until setType gives it a non-empty value.
	 */
	private String type = "";
	
	@Override
	public void onError(Platform platform, int action, Throwable t) {
		ToastUtils.showToast("分享错误");
	}
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		if(!TextUtils.isEmpty(type)){
			try {
				Map<String, String> uMap = URLUtils.getInstance().getuMap();
				uMap.put(FinalUtils.TOKEN, SpUtils.getInstance().getString(FinalUtils.TOKEN, ""));
				uMap.put(FinalUtils.TYPE, type);
				String url = URLUtils.getInstance().getURL(FinalUtils.URL_USER, FinalUtils.REC, uMap);
				AsyncHttpClientUtils.getInstence().connectNetSubmit(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	@Override
	public void onCancel(Platform platform, int action) {
		ToastUtils.showToast("分享取消");
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}


}
