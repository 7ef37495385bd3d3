/*
 * Four plain strings, the same fields as RootBean and TokenBean.
 */
package com.prinero.tv.domain;

public class RelayBean {

    public String code;
    public String result;
    public String status;
    public String message;
}
