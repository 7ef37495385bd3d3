/*
 * Parses JSON with one lazily created, shared Gson instance. GsonParse uses the passed bean only
 * for its runtime class and returns a new object of that class.
 */
package com.prinero.tv.main.util;

import com.google.gson.Gson;

public class GonsUtils {
	private Gson gson;
	private static GonsUtils gonsUtils;
	private GonsUtils(){
		
	}
	public synchronized static GonsUtils getInstance(){
		if(gonsUtils == null){
			gonsUtils = new GonsUtils();
		}
		return gonsUtils;
	}
	private synchronized Gson getGson(){
		if(gson == null){
			gson = new Gson();
		}
		return gson;
	}
	public <T>T GsonParse(T bean,String json) throws Exception{
		return (T) getGson().fromJson(json, bean.getClass());
	}
}
