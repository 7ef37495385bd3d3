/*
 * Response holder with code, message and status strings, a boolean result status, and boot picture
 * and update strings.
 */
package com.prinero.tv.domain;

public class UpDateBean {
	public String code;
	public String message;
	public String status;
	public  UpDateBeanDetail result;
	
	public class UpDateBeanDetail{
		public  boolean status;
		
	}
	public Boot boot;
	
	public class Boot{
		public String pic;
		public String update;
	}

}
