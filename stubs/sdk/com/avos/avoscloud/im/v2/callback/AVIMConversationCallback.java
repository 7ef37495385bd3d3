package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;

/** Stand-in for LeanCloud IM's AVIMConversationCallback: the result of sending a message. */
public abstract class AVIMConversationCallback {
	public abstract void done(AVIMException e);
}
