/*
 * Four string fields: code, result, status and message, with no nested types.
 */
package com.prinero.tv.domain;

public class RootBean {

    public String code;
    public String result;
    public String status;
    public String message;
}
