/*
 * Adds a success string to a boolean result that defaults to false.
 */
package com.prinero.tv.domain;

public class RegisterCompleteBean {
	
	public String code;
	public String status;
	public String message;
	public boolean result;
	public String success;

}
