/*
 * Its result list reuses ProjectDetailItemBean.Tags, so both share one tag shape.
 */
package com.prinero.tv.domain;

import java.util.List;

public class TagsBean {

	public String code;
	
	public String status;
	
	public String message;
	
	public List<ProjectDetailItemBean.Tags> result;

}
