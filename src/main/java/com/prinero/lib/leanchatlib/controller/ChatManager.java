package com.prinero.lib.leanchatlib.controller;

import android.content.Context;
import android.content.Intent;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageHandler;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.prinero.lib.leanchatlib.model.LeanchatUser;
import com.prinero.lib.leanchatlib.utils.NotificationUtils;
import com.prinero.tv.YiJianApplication;
import com.prinero.tv.chat.activity.MessageListActivity;
import com.prinero.tv.chat.service.CacheService;
import com.prinero.tv.main.util.SpUtils;

import de.greenrobot.event.EventBus;

/**
 * 登录用户的聊天client("yju_"+userid): 打开, 关闭; 收到的消息发到EventBus, 不在与发送者的聊天页面时通知
 */
public class ChatManager {
	private static ChatManager chatManager;
	private AVIMClient imClient;
	private String roomMemberId;

	private ChatManager() {
		AVIMMessageManager.registerMessageHandler(AVIMTextMessage.class, new AVIMMessageHandler() {
			@Override
			public void onMessage(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
				if (client != imClient) {
					return;
				}
				if (!message.getFrom().equals(roomMemberId)) {
					Context context = YiJianApplication.getContext();
					LeanchatUser user = CacheService.lookupUser(message.getFrom());
					Intent intent = new Intent(context, MessageListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					NotificationUtils.showNotification(context, user == null ? "新消息" : user.getUsername(),
							((AVIMTextMessage) message).getText(), intent);
				}
				EventBus.getDefault().post(message);
			}
		});
	}

	public static synchronized ChatManager getInstance() {
		if (chatManager == null) {
			chatManager = new ChatManager();
		}
		return chatManager;
	}

	public void initChatUserClient(AVIMClientCallback callback) {
		imClient = AVIMClient.getInstance("yju_" + SpUtils.getInstance().getString("userid", ""));
		imClient.open(callback);
	}

	public void closeWithCallback(AVIMClientCallback callback) {
		if (imClient != null) {
			imClient.close(callback);
			imClient = null;
		}
	}

	/** 没有打开时(如保存了登录信息直接进入主页)先打开 */
	public AVIMClient getImClient() {
		if (imClient == null) {
			initChatUserClient(new AVIMClientCallback() {
				@Override
				public void done(AVIMClient client, AVIMException e) {
				}
			});
		}
		return imClient;
	}

	public String getSelfId() {
		return getImClient().getClientId();
	}

	/** 正在聊天的对方, 他的消息不再通知; 离开页面时为null */
	public void setRoomMemberId(String memberId) {
		roomMemberId = memberId;
	}
}
