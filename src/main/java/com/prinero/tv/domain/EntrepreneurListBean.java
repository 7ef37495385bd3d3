/*
 * An empty bean, so parsing into it keeps no response data.
 */
package com.prinero.tv.domain;

public class EntrepreneurListBean {

}
