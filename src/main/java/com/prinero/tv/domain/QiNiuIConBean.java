/*
 * Holds just two strings, hash and key, with no status fields.
 */
package com.prinero.tv.domain;

public class QiNiuIConBean {

	public String hash;
	public String key;
	
}
