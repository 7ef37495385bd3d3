/*
 * Holds only a public, mutable conversation id and declares no methods.
 */
package com.prinero.tv.main.event;

/**
 * 主界面item点击事件
 * */

public class MainItemClickEvent {

	public String conversationId;
}
