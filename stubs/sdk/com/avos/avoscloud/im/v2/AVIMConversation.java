package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for LeanCloud IM's AVIMConversation: the conversations live in this process. Each client
 * gets its own view of a conversation; the views share members, attributes and stored messages.
 */
public class AVIMConversation {
	/** Least recently active first. */
	private static final LinkedHashMap<String, AVIMConversation> store = new LinkedHashMap<>();

	private final AVIMClient client;
	private final String conversationId;
	private final List<String> members;
	private final Map<String, Object> attributes;
	private final List<AVIMMessage> messages;

	private AVIMConversation(AVIMClient client, String conversationId, List<String> members,
			Map<String, Object> attributes, List<AVIMMessage> messages) {
		this.client = client;
		this.conversationId = conversationId;
		this.members = members;
		this.attributes = attributes;
		this.messages = messages;
	}

	static synchronized AVIMConversation create(List<String> members, Map<String, Object> attributes) {
		AVIMConversation conversation = new AVIMConversation(null, UUID.randomUUID().toString(), members,
				new HashMap<>(attributes), new ArrayList<AVIMMessage>());
		store.put(conversation.conversationId, conversation);
		return conversation;
	}

	static synchronized AVIMConversation withMembers(Collection<String> members) {
		for (AVIMConversation conversation : store.values()) {
			if (new HashSet<>(conversation.members).equals(new HashSet<>(members))) return conversation;
		}
		return null;
	}

	/** Most recently active first. */
	static synchronized List<AVIMConversation> all() {
		List<AVIMConversation> list = new ArrayList<>(store.values());
		Collections.reverse(list);
		return list;
	}

	AVIMConversation view(AVIMClient client) {
		return new AVIMConversation(client, conversationId, members, attributes, messages);
	}

	Object get(String key) {
		return key.startsWith("attr.") ? attributes.get(key.substring(5)) : null;
	}

	public String getConversationId() {
		return conversationId;
	}

	public List<String> getMembers() {
		return Collections.unmodifiableList(members);
	}

	public AVIMMessage getLastMessage() {
		synchronized (AVIMConversation.class) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	public Date getLastMessageAt() {
		AVIMMessage last = getLastMessage();
		return last == null ? null : new Date(last.getTimestamp());
	}

	/** Stores the message, then hands it to the registered handlers of every other member whose client is open. */
	public void sendMessage(AVIMMessage message, AVIMConversationCallback callback) {
		// Everything here happens on the calling thread: the message is stored, the callback runs,
		// then each open member's handlers run, all before sendMessage returns. LeanCloud's
		// sendMessage goes through its server and reports back later.
		AVIMException e = client.notOpen();
		if (e != null) {
			callback.done(e);
			return;
		}
		message.sent(conversationId, client.getClientId(), UUID.randomUUID().toString(), System.currentTimeMillis());
		synchronized (AVIMConversation.class) {
			messages.add(message);
			store.put(conversationId, store.remove(conversationId));
		}
		callback.done(null);
		for (String member : members) {
			AVIMClient other = member.equals(client.getClientId()) ? null : AVIMClient.opened(member);
			if (other != null) AVIMMessageManager.deliver(message, view(other), other);
		}
	}

	/** The latest messages, oldest first. */
	public void queryMessages(int limit, AVIMMessagesQueryCallback callback) {
		queryMessages(null, Long.MAX_VALUE, limit, callback);
	}

	/** The messages before the one with msgId sent at timestamp, oldest first, at most limit. */
	public void queryMessages(String msgId, long timestamp, int limit, AVIMMessagesQueryCallback callback) {
		// Reads only the messages kept in this process and calls back before returning;
		// LeanCloud's query fetches history from its server asynchronously.
		AVIMException e = client.notOpen();
		if (e != null) {
			callback.done(null, e);
			return;
		}
		List<AVIMMessage> result;
		synchronized (AVIMConversation.class) {
			int end = 0;
			while (end < messages.size() && messages.get(end).getTimestamp() < timestamp) end++;
			while (end < messages.size() && messages.get(end).getTimestamp() == timestamp
					&& !messages.get(end).getMessageId().equals(msgId)) end++;
			result = new ArrayList<>(messages.subList(Math.max(0, end - limit), end));
		}
		callback.done(result, null);
	}
}
