/*
 * Keeps the area dictionary in memory, loaded once per process through a lazily built singleton.
 * The constructor parses the copy cached in preferences or, when nothing is cached, requests it
 * from the server. The reply is parsed into the same field, and the listener, if set by then, is
 * told whether a result arrived. Callers must allow getArea to return null until a parse succeeds.
 */
package com.prinero.tv.main.util;

import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.prinero.tv.domain.DictionariesOtherBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.utils.URLUtils;

import java.util.List;

import org.apache.http.Header;

public class DictionariesAreaUtils {
	private static DictionariesAreaUtils dictionariesUtils;
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	private onDataLoadFinish dataLoadFinish;
	/**
	 * True while a request is outstanding, so initDataDri never starts a second one; both
	 * callbacks clear it.
	 */
	private boolean isQuestting;
	private DictionariesOtherBean.DictionariesDetailsBean dictionariesDetailsBean;
	public interface onDataLoadFinish{
		void done(boolean isSusseful);
	}
	private DictionariesAreaUtils(){
		String dic = SpUtils.getInstance().getString(SpUtils.DICTIONARIES_AREA, "");
			if(TextUtils.isEmpty(dic)){
				initDataDri();
			}else{
				// The listener field is still null while the constructor runs, so parsing the
				// cached copy notifies no one.
				parserDic(dic);
			}

	}
	private void parserDic(String dic){
		try {
			DictionariesOtherBean bean = GonsUtils.getInstance().GsonParse(new DictionariesOtherBean(), dic);
			// A reply without a result keeps any earlier parsed data and reports false; a parse
			// exception is printed and reports nothing.
			if(bean.result != null){
				dictionariesDetailsBean = bean.result;
				if(dataLoadFinish != null){
					dataLoadFinish.done(true);
				}
			}else{
				if(dataLoadFinish != null){
					dataLoadFinish.done(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public synchronized static DictionariesAreaUtils getInstance(){
		if(dictionariesUtils == null){
			dictionariesUtils = new DictionariesAreaUtils();
		}
		return dictionariesUtils;
	}


	private void initDataDri(){
		if(!isQuestting){
			isQuestting = true;
			String url = URLUtils.getInstance().getURL(1115, "getdict");
			Logger.e("URL_DICTIONARIES", url);
			httpClient.get(url,new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					isQuestting = false;
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					isQuestting = false;
					// Parse before saving, so the in-memory copy is available as soon as the
					// response arrives. The raw text is cached only when its result field was parsed.
					parserDic(responseString);
					Logger.e("JSON_DICTIONARIES", responseString);
					if(dictionariesDetailsBean != null){
						SpUtils.getInstance().save(SpUtils.DICTIONARIES_AREA, responseString);
					}
				}
			});
		}
	}
	public List<DictionariesOtherBean.Area> getArea(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.area:null;
	}

	/**
	 * 数据加载完成回调
	 * @param finish
	 */
	public void setOnDataLoadFinish(onDataLoadFinish finish){
		dataLoadFinish = finish;
	}
}
