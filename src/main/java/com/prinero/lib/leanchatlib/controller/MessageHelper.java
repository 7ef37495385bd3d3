package com.prinero.lib.leanchatlib.controller;

import com.avos.avoscloud.im.v2.AVIMMessage;

public class MessageHelper {

	/** 是否是自己发出的消息 */
	public static boolean fromMe(AVIMMessage message) {
		return ChatManager.getInstance().getSelfId().equals(message.getFrom());
	}
}
