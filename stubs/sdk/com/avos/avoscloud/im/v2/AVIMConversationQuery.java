package com.avos.avoscloud.im.v2;

import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for LeanCloud IM's AVIMConversationQuery over the in-process conversations, most recently
 * active first. Keys of whereEqualTo: "attr.&lt;attribute&gt;".
 */
public class AVIMConversationQuery {
	private final AVIMClient client;
	private final Map<String, Object> equal = new HashMap<>();
	private final List<String> members = new ArrayList<>();

	AVIMConversationQuery(AVIMClient client) {
		this.client = client;
	}

	public AVIMConversationQuery whereEqualTo(String key, Object value) {
		equal.put(key, value);
		return this;
	}

	public AVIMConversationQuery containsMembers(List<String> memberIds) {
		members.addAll(memberIds);
		return this;
	}

	/**
	 * Despite its name, this runs on the calling thread and calls back before returning;
	 * LeanCloud's findInBackground queries its server asynchronously.
	 */
	public void findInBackground(AVIMConversationQueryCallback callback) {
		AVIMException e = client.notOpen();
		if (e != null) {
			callback.done(null, e);
			return;
		}
		List<AVIMConversation> result = new ArrayList<>();
		for (AVIMConversation conversation : AVIMConversation.all()) {
			boolean match = conversation.getMembers().containsAll(members);
			for (Map.Entry<String, Object> entry : equal.entrySet()) {
				Object value = conversation.get(entry.getKey());
				match &= value == null ? entry.getValue() == null : value.equals(entry.getValue());
			}
			if (match) result.add(conversation.view(client));
		}
		callback.done(result, null);
	}
}
