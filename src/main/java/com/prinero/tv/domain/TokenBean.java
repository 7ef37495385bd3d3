/*
 * Same four string fields as RootBean, with result a plain string.
 */
package com.prinero.tv.domain;

public class TokenBean {

    public String code;
    public String result;
    public String status;
    public String message;
}
