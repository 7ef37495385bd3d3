/*
 * Just code, status and message strings, with no result field.
 */
package com.prinero.tv.domain;

public class TimeOutBean {

    public String code;
    public String status;
    public String message;
}
