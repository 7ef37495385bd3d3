/*
 * Uses the IM client from ChatManager for three jobs: getting the conversation with one member,
 * finding the group-type conversations that include this client, and sending a text to a given
 * uid. Every call reads the client from ChatManager at the moment it runs, and each result comes
 * back through a callback.
 */
package com.prinero.tv.chat.service;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.prinero.lib.leanchatlib.controller.ChatManager;
import com.prinero.lib.leanchatlib.model.ConversationType;
import com.prinero.tv.log.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户的对话: 与某人的对话(没有时创建), 包含自己的对话, 投递BP后的问候
 */
public class ConversationManager {
	private static ConversationManager conversationManager;

	/**
	 * Creates the single instance on first use. The method is synchronized so that two threads
	 * cannot each create one.
	 */
	public static synchronized ConversationManager getInstance() {
		if (conversationManager == null) {
			conversationManager = new ConversationManager();
		}
		return conversationManager;
	}

	/** @param memberId 对方的聊天id("yju_"+uid) */
	public void fetchConversationWithUserId(String memberId, AVIMConversationCreatedCallback callback) {
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put(ConversationType.TYPE_KEY, ConversationType.Group.getValue());
		// The last boolean asks for a unique conversation, so an existing one with the same
		// members is returned instead of a new one. It is tagged with the same Group value that
		// findGroupConversationsIncludeMe filters on.
		ChatManager.getInstance().getImClient().createConversation(Arrays.asList(memberId), "", attrs, false, true, callback);
	}

	public void findGroupConversationsIncludeMe(AVIMConversationQueryCallback callback) {
		AVIMClient client = ChatManager.getInstance().getImClient();
		// Matches conversations whose members include this client's id and whose type attribute
		// equals the Group value. The search runs in the background, and the callback gets either
		// the list or an exception.
		client.getQuery().containsMembers(Arrays.asList(client.getClientId()))
				.whereEqualTo(ConversationType.ATTR_TYPE_KEY, ConversationType.Group.getValue()).findInBackground(callback);
	}

	public void sendWelcomeMessage(String uid, final String text) {
		// uid is a bare server id, and the "yju_" prefix turns it into the chat id used for the
		// conversation.
		fetchConversationWithUserId("yju_" + uid, new AVIMConversationCreatedCallback() {
			@Override
			public void done(AVIMConversation conversation, AVIMException e) {
				// A failure at either step is only logged; the caller gets no signal.
				if (e != null) {
					Logger.logException(e);
					return;
				}
				AVIMTextMessage message = new AVIMTextMessage();
				message.setText(text);
				conversation.sendMessage(message, new AVIMConversationCallback() {
					@Override
					public void done(AVIMException e) {
						if (e != null) {
							Logger.logException(e);
						}
					}
				});
			}
		});
	}
}
