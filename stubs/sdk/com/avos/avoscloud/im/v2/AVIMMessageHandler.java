package com.avos.avoscloud.im.v2;

/** Stand-in for LeanCloud IM's AVIMMessageHandler: receives the messages other members send to an open client. */
public abstract class AVIMMessageHandler {
	public abstract void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client);
}
