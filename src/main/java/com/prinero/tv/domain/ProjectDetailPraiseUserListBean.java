/*
 * Code and status around a ProjectDetailItemBean.Praise, reusing its list and paging.
 */
package com.prinero.tv.domain;

public class ProjectDetailPraiseUserListBean {

	public String code;
	
	public String status;
	
	public ProjectDetailItemBean.Praise result;
	
}
