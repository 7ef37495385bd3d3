package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Stand-in for LeanCloud IM's AVIMMessageManager: the handlers that in-process messages are delivered to. */
public class AVIMMessageManager {
	private static final Map<AVIMMessageHandler, Class<? extends AVIMMessage>> handlers = new LinkedHashMap<>();

	public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz, AVIMMessageHandler handler) {
		handlers.put(handler, clazz);
	}

	/**
	 * Handlers run on the sender's thread before sendMessage returns, not when a server delivers
	 * the message.
	 */
	static void deliver(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
		ArrayList<Map.Entry<AVIMMessageHandler, Class<? extends AVIMMessage>>> list;
		synchronized (AVIMMessageManager.class) {
			list = new ArrayList<>(handlers.entrySet());
		}
		for (Map.Entry<AVIMMessageHandler, Class<? extends AVIMMessage>> entry : list) {
			if (entry.getValue().isInstance(message)) entry.getKey().onMessage(message, conversation, client);
		}
	}
}
