/*
 * Its result reuses LoginDetailBean.Result, with user, token and qiniutoken.
 */
package com.prinero.tv.domain;

public class RegisterDetailBean {

    public String code;
    public LoginDetailBean.Result result;
    public String status;
    public String message;

}
