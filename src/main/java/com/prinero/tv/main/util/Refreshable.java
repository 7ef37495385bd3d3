/*
 * Lets a caller ask an object to reload its content through refresh.
 */
package com.prinero.tv.main.util;

public interface Refreshable {
	public void refresh();
}
