package com.avos.avoscloud.im.v2;

/** Stand-in for LeanCloud IM's AVIMMessage: who sent it in which conversation, and when. */
public class AVIMMessage {
	private String conversationId;
	private String from;
	private String messageId;
	private long timestamp;

	void sent(String conversationId, String from, String messageId, long timestamp) {
		this.conversationId = conversationId;
		this.from = from;
		this.messageId = messageId;
		this.timestamp = timestamp;
	}

	public String getConversationId() {
		return conversationId;
	}

	public String getFrom() {
		return from;
	}

	public String getMessageId() {
		return messageId;
	}

	public long getTimestamp() {
		return timestamp;
	}
}
