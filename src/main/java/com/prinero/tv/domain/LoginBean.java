/*
 * Code, status and message strings with a nested Result holding only status and msg.
 */
package com.prinero.tv.domain;

public class LoginBean {
    public String code;
    public Result result;
    public String status;
    public String message;
    public class Result {
    	public String status;
    	public String msg;
    }
}
