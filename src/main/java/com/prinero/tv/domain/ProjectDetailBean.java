/*
 * A flat set of project strings plus isCheck, the only non-String field, which starts false until
 * set.
 */
package com.prinero.tv.domain;

public class ProjectDetailBean {

	public String pid;
	
	public String logourl;
	
	public String name;
	
	public String summary;
	
	public String praiseTotal;
	
	public String isPraised;
	
	public String avatar;
	
	public String userid;
	
	public String username;
	
	public String date;
	
	public String time;
	
	public boolean isCheck;
	
}
