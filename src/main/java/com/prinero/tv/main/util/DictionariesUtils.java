/*
 * Holds the general dictionaries (stages, industries, statuses and the other lists the getters
 * expose) for the process, built once through a lazy singleton. Data comes from the preference
 * cache, and a stored counter decides when to fetch fresh data from the server instead of trusting
 * the cache. Successful replies are parsed into the in-memory bean and cached again. Each getter
 * returns null until some parse has produced a result.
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

public class DictionariesUtils {
	private static DictionariesUtils dictionariesUtils;
	private static AsyncHttpClient httpClient = new AsyncHttpClient();
	private onDataLoadFinish dataLoadFinish;
	private boolean isQuestting;
	private DictionariesOtherBean.DictionariesDetailsBean dictionariesDetailsBean;
	public interface onDataLoadFinish{
		void done(boolean isSusseful);
	}
	private DictionariesUtils(){
		// Counts constructions that used the cache. Starting from 0 with data cached,
		// constructions store 1 through 11; the next one sees 11 > 10, resets the count to 0 and
		// refetches, so every twelfth such construction refreshes.
		int time = SpUtils.getInstance().getInt(SpUtils.DICTIONARIES_TIME, 0);
		String dic = SpUtils.getInstance().getString(SpUtils.DICTIONARIES, "");
		if(time > 10){
			SpUtils.getInstance().save(SpUtils.DICTIONARIES_TIME, 0);
			// The request is asynchronous, so the stale cached copy is parsed right away and
			// serves callers until the reply replaces it.
			initDataDri();
			parserDic(dic);
		}else{
			if(TextUtils.isEmpty(dic)){
				// With an empty cache the counter is left as it is and only the request runs;
				// getters return null until it answers.
				initDataDri();
			}else{
				SpUtils.getInstance().save(SpUtils.DICTIONARIES_TIME, time+1);
				parserDic(dic);
			}
		}
	}
	/**
	 * Returns true only when the parsed JSON has a result; on that path the bean is replaced and
	 * the listener gets true. A missing result reports false and leaves the old bean. An exception
	 * is printed, reported to no one, and yields false.
	 */
	private boolean parserDic(String dic){
		try {
			DictionariesOtherBean bean = GonsUtils.getInstance().GsonParse(new DictionariesOtherBean(), dic);
			if(bean.result != null){
				dictionariesDetailsBean = bean.result;
				// Calls made from the constructor find the listener still null, since it can only
				// be set on the finished instance.
				if(dataLoadFinish != null){
					dataLoadFinish.done(true);
				}
				return true;
			}else{
				if(dataLoadFinish != null){
					dataLoadFinish.done(false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	public synchronized static DictionariesUtils getInstance(){
		if(dictionariesUtils == null){
			dictionariesUtils = new DictionariesUtils();
		}
		return dictionariesUtils;
	}


	private void initDataDri(){
		if(!isQuestting){
			isQuestting = true;
			String url = URLUtils.getInstance().getURL(1115, "getdict");
			Logger.e("URL_DICTIONARIES", url+"?s=1");
			// The s=1 query parameter is appended here, unlike the area loader, which requests the
			// same endpoint without it.
			httpClient.get(url+"?s=1",new TextHttpResponseHandler() {
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					isQuestting = false;
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					isQuestting = false;
					boolean parsed = parserDic(responseString);
					Logger.e("JSON_DICTIONARIES", responseString);
					// Only a reply whose result was parsed is cached. Saving resets nothing else;
					// the counter has already been handled in the constructor.
					if(parsed){
						SpUtils.getInstance().save(SpUtils.DICTIONARIES, responseString);
					}
				}
			});
		}
	}

	public List<DictionariesOtherBean.BaseBean> getStage(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.stage:null;
	}
	public List<DictionariesOtherBean.BaseBean> getFstatus(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.fstatus:null;
	}
	public List<DictionariesOtherBean.BaseBean> getIndustry(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.industry:null;
	}
	public List<DictionariesOtherBean.BaseBean> getDegree(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.degree:null;
	}
	public List<DictionariesOtherBean.BaseBean> getAmount(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.amount:null;
	}
	public List<DictionariesOtherBean.BaseBean> getChannel(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.channel:null;
	}
	public List<DictionariesOtherBean.BaseBean> getFinancingstatus(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.financingstatus:null;
	}
	public List<DictionariesOtherBean.BaseBean> getOperationstatus(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.operationstatus:null;
	}
	public List<DictionariesOtherBean.BaseBean> getTime(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.time:null;
	}
	
	public List<DictionariesOtherBean.BaseBean> getScale(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.scale:null;
	}
	
	public List<DictionariesOtherBean.BaseBean> getPostype(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.postype:null;
	}
	
	public List<DictionariesOtherBean.BaseBean> getUsertags(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.usertags:null;
	}
	
	public List<DictionariesOtherBean.BaseBean> getUserfield(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.userfield:null;
	}
	
	public List<DictionariesOtherBean.BaseBean> getUserindustry(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.userindustry:null;
	}
	
	public List<DictionariesOtherBean.BaseBean> getVccategory(){
		return dictionariesDetailsBean != null?dictionariesDetailsBean.vccategory:null;
	}


	/**
	 * 数据加载完成回调
	 * @param finish
	 */
	public void setOnDataLoadFinish(onDataLoadFinish finish){
		dataLoadFinish = finish;
	}
}
