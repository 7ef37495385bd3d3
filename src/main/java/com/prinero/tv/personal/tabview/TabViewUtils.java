package com.prinero.tv.personal.tabview;

/**
 * 
 * <Tab_Title——>TextView工具类>
 * 
 */
public class TabViewUtils {

}
