/*
 * Keeps one shared record of the chosen area and sub-area, found within a list of
 * DictionariesOtherBean.Area given at first use. getInstance builds the single instance. Then
 * formaSelectAreaById or formaSelectAreaByDvalue scans that list and stores the matching position,
 * did, object and display string for both levels, which callers read back through the getters.
 */
package com.prinero.tv.domain;

import java.util.List;

import com.prinero.tv.domain.DictionariesOtherBean.Area;
import com.prinero.tv.domain.DictionariesOtherBean.SubArea;

public class SelectAreaBean {

	private int mSelectAreaPosition;//选中的地区Position
	private int mSelectSubAreaPosition;//选中的子地区Position
	private String mAreaDid;//选中的地区DID
	private String mSubAreaDid;//选中的子地区DID
	private List<Area> mAreas;//数据数据List
	private static SelectAreaBean selectAreaBean = null;//单例引用SelectAreaBean
	
	private Area area;
	private SubArea subArea;
	
	private String areaStr;
	private String subreaStr;
	
	//单例设计模式
	private SelectAreaBean(List<Area> areas){
		this.mAreas = areas;
	}
	/**
	 * 设单例
	 * @param areas
	 * @return
	 */
	public synchronized static SelectAreaBean getInstance(List<Area> areas){
		if (null == selectAreaBean) {
			selectAreaBean = new SelectAreaBean(areas);
			
		}
		return selectAreaBean;
	}
	
	
	
	/**
	 * 根据did赋值SelectAreaBean
	 * @param areaDid
	 * @param subAreaDid
	 */
	public void formaSelectAreaById(String areaDid,String subAreaDid) { 

		List<Area> areas = mAreas;
		Area area_tmp;
		List<SubArea> subAreas;
		for (int i = 0; i < areas.size(); i++) {
			area_tmp = areas.get(i);
			if (areaDid.equals(area_tmp.did)) {
				subAreas = area_tmp.subArea;
				setAreaDid(area_tmp.did);
				setSelectAreaPosition(i);
				setArea(area_tmp);
				setAreaStr(area_tmp.dvalue);
				SubArea subArea_tmp;
				for (int j = 0; j < subAreas.size(); j++) {
					subArea_tmp = subAreas.get(j);
					if (subAreaDid.equals(subArea_tmp.did)) {
						setSubAreaDid(subArea_tmp.did);
						setSelectSubAreaPosition(j);
						setSubArea(subArea_tmp);
						setSubreaStr(subArea_tmp.dvalue);
					}
				}
			}
		}
	}
	
	/**
	 * 根据dvalue赋值SelectAreaBean
	 * @param areaDvalue
	 * @param subAreaDvalue
	 */
	public void formaSelectAreaByDvalue(String areaDvalue,String subAreaDvalue) { 
		
		List<Area> areas = mAreas;
		Area area_tmp;
		List<SubArea> subAreas;
		for (int i = 0; i < areas.size(); i++) {
			area_tmp = areas.get(i);
			if (areaDvalue.equals(area_tmp.dvalue)) {
				subAreas = area_tmp.subArea;
				setAreaDid(area_tmp.did);
				setSelectAreaPosition(i);
				setArea(area_tmp);
				setAreaStr(area_tmp.dvalue);
				SubArea subArea_tmp;
				for (int j = 0; j < subAreas.size(); j++) {
					subArea_tmp = subAreas.get(j);
					if (subAreaDvalue.equals(subArea_tmp.dvalue)) {
						setSubAreaDid(subArea_tmp.did);
						setSelectSubAreaPosition(j);
						setSubArea(subArea_tmp);
						setSubreaStr(subArea_tmp.dvalue);
					}
				}
			}
		}
	}
	
	
	
	public int getSelectAreaPosition() {
		return mSelectAreaPosition;
	}

	public void setSelectAreaPosition(int selectAreaPosition) {
		this.mSelectAreaPosition = selectAreaPosition;
	}

	public int getSelectSubAreaPosition() {
		return mSelectSubAreaPosition;
	}

	public void setSelectSubAreaPosition(int selectSubAreaPosition) {
		this.mSelectSubAreaPosition = selectSubAreaPosition;
	}



	public Area getArea() {
		return area;
	}



	public void setArea(Area area) {
		this.area = area;
	}



	public SubArea getSubArea() {
		return subArea;
	}



	public void setSubArea(SubArea subArea) {
		this.subArea = subArea;
	}
	public String getAreaDid() {
		return mAreaDid;
	}
	public void setAreaDid(String did) {
		this.mAreaDid = did;
	}
	public String getSubAreaDid() {
		return mSubAreaDid;
	}
	public void setSubAreaDid(String mSubAreaDid) {
		this.mSubAreaDid = mSubAreaDid;
	}
	
	
	
	
	public String getAreaStr() {
		return areaStr;
	}
	public void setAreaStr(String areaStr) {
		this.areaStr = areaStr;
	}
	public String getSubreaStr() {
		return subreaStr;
	}
	public void setSubreaStr(String subreaStr) {
		this.subreaStr = subreaStr;
	}
	
	

	
	
}
