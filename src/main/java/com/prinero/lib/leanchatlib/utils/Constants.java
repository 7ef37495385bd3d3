package com.prinero.lib.leanchatlib.utils;

/**
 * 聊天页面传值的键
 */
public class Constants {
	/** 对方的聊天id("yju_"+uid) */
	public static final String MEMBER_ID = "member_id";
}
