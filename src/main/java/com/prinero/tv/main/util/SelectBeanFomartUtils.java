/*
 * Turns a set of selected list positions into a comma-separated string of the matching dictionary
 * ids.
 */
package com.prinero.tv.main.util;

import com.prinero.tv.domain.DictionariesOtherBean;

import java.util.List;
import java.util.Set;

public class SelectBeanFomartUtils {
	private static SelectBeanFomartUtils beanFomartUtils;
	private SelectBeanFomartUtils(){
		
	}
	public static SelectBeanFomartUtils getInstance(){
		if(beanFomartUtils == null){
			beanFomartUtils = new SelectBeanFomartUtils();
		}
		return beanFomartUtils;
	}
	
	/**
	 * Ids follow the set's iteration order, and the last one gets no trailing comma: a set
	 * iterating 0 then 2 yields list[0].did + "," + list[2].did. An empty set returns an empty
	 * string, and a position outside the list throws from list.get.
	 */
	public String FormatSelect(List<DictionariesOtherBean.BaseBean> list,Set<Integer>mSelectPosSet){
		String temStr = "";
		Integer[] positions = new Integer[mSelectPosSet.size()];
		mSelectPosSet.toArray(positions);
		for(int i = 0;i<positions.length;i++){
			if(i == positions.length - 1){
		    	temStr += list.get(positions[i]).did;
		    }else{
		    	temStr += list.get(positions[i]).did+",";
		    }
		}
		return temStr;
	}
	
	public String FormatSelect(List<DictionariesOtherBean.BaseBean> list,List<Integer>mSelectPosSet){
		String temStr = "";
		return temStr;
	}
	
	public String FormatSelect(List<DictionariesOtherBean.BaseBean> list,Integer[] positions){
		String temStr = "";
		return temStr;
	}
}
