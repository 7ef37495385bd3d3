package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for LeanCloud IM's AVIMClient (com.avos.avoscloud.im.v2): one in-process client per id.
 * Conversations and messages are kept in this process by AVIMConversation; callbacks run at once.
 */
public class AVIMClient {
	private static final Map<String, AVIMClient> clients = new HashMap<>();
	private final String clientId;
	private boolean open;

	private AVIMClient(String clientId) {
		this.clientId = clientId;
	}

	public static synchronized AVIMClient getInstance(String clientId) {
		AVIMClient client = clients.get(clientId);
		if (client == null) {
			client = new AVIMClient(clientId);
			clients.put(clientId, client);
		}
		return client;
	}

	static synchronized AVIMClient opened(String clientId) {
		AVIMClient client = clients.get(clientId);
		return client != null && client.open ? client : null;
	}

	public String getClientId() {
		return clientId;
	}

	/**
	 * Calls back at once on the calling thread and never fails. LeanCloud's open connects to its
	 * server, calls back later and can report an error.
	 */
	public void open(AVIMClientCallback callback) {
		open = true;
		callback.done(this, null);
	}

	public void close(AVIMClientCallback callback) {
		open = false;
		callback.done(this, null);
	}

	AVIMException notOpen() {
		return open ? null : new AVIMException("client " + clientId + " is not open");
	}

	/** With isUnique, a conversation with exactly these members (and this client) is returned if there is one. Transient chat rooms are not kept apart. */
	public void createConversation(List<String> members, String name, Map<String, Object> attributes,
			boolean isTransient, boolean isUnique, AVIMConversationCreatedCallback callback) {
		AVIMException e = notOpen();
		if (e != null) {
			callback.done(null, e);
			return;
		}
		Set<String> all = new LinkedHashSet<>();
		all.add(clientId);
		all.addAll(members);
		AVIMConversation conversation = isUnique ? AVIMConversation.withMembers(all) : null;
		if (conversation == null) {
			conversation = AVIMConversation.create(new ArrayList<>(all), attributes);
		}
		callback.done(conversation.view(this), null);
	}

	public AVIMConversationQuery getQuery() {
		return new AVIMConversationQuery(this);
	}
}
