/*
 * Holds one constant, the string name of the app's push message permission.
 */
package com.prinero.tv;

public final class Manifest$permission {
  public static final String JPUSH_MESSAGE="com.prinero.tv.permission.JPUSH_MESSAGE";
}
