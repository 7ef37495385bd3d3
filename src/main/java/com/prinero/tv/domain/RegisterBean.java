/*
 * Like RootBean, but result is a boolean that stays false when never set.
 */
package com.prinero.tv.domain;

public class RegisterBean {

    public String code;
    public boolean result;
    public String status;
    public String message;
}
