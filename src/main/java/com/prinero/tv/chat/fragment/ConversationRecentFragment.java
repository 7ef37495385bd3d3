/*
 * Lists the signed-in user's group-type conversations that already have a last message, with the
 * other member's profile, the last text and its time, and opens a chat room on a tap. Each
 * onResume, and each AVIMTextMessage posted on EventBus, reloads the list through
 * ConversationManager. Members whose profile is not in CacheService are gathered into one
 * comma-separated uid request. Its reply arrives in mHandler, is registered in CacheService, and
 * triggers a redraw. The adapter reads profiles from the cache each time it binds a row, so rows
 * fill in once that fetch completes.
 */
package com.prinero.tv.chat.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.prinero.lib.leanchatlib.controller.ChatManager;
import com.prinero.lib.leanchatlib.model.LeanchatUser;
import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.tv.R;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.chat.service.CacheService;
import com.prinero.tv.chat.service.ConversationManager;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.domain.MessageDefechBean;
import com.prinero.tv.log.Logger;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 最近的对话: 对方, 最后一条消息和时间; 点击进入聊天. 缓存中没有的对方先查询资料
 */
public class ConversationRecentFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Filtered result of the last query, in query order. Each reload clears and refills it, and
	 * both the adapter and onItemClick index into it directly.
	 */
	private List<AVIMConversation> conversations = new ArrayList<AVIMConversation>();
	private ConversationAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what != 116) {
				return;
			}
			try {
				MessageDefechBean bean = GonsUtils.getInstance().GsonParse(new MessageDefechBean(), (String) msg.obj);
				if (bean.result != null) {
					for (MessageDefechBean.MessagUserInfo info : bean.result) {
						LeanchatUser user = new LeanchatUser();
						// Cache keys are chat ids, so the bare uid from the server gets back the
						// "yju_" prefix that loadConversations stripped; e.g. uid 42 is stored
						// under "yju_42".
						user.setObjectId("yju_" + info.uid);
						user.setUsername(info.nickname);
						user.setAvatar(info.avatar);
						user.setCompany(info.company);
						user.setPosition(info.position);
						CacheService.registerUser(user);
					}
					// Rows drawn earlier without a profile pick it up now, because getView looks
					// the user up on every bind.
					adapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.message_fragment, container, false);
		ListView listView = (ListView) view.findViewById(R.id.fragment_conversation_srl_view);
		adapter = new ConversationAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registered only while resumed, so incoming messages refresh the list only while it is
		// visible. onPause must unregister to balance this.
		EventBus.getDefault().register(this);
		loadConversations();
	}

	@Override
	public void onPause() {
		super.onPause();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Called by EventBus for each posted AVIMTextMessage. The message itself is not read; the
	 * whole list is queried again so the new last message shows.
	 */
	public void onEvent(AVIMTextMessage message) {
		loadConversations();
	}

	private void loadConversations() {
		ConversationManager.getInstance().findGroupConversationsIncludeMe(new AVIMConversationQueryCallback() {
			@Override
			public void done(List<AVIMConversation> list, AVIMException e) {
				// On a query error the previous list and rows stay unchanged.
				if (e != null) {
					Logger.logException(e);
					return;
				}
				conversations.clear();
				StringBuilder uids = new StringBuilder();
				for (AVIMConversation conversation : list) {
					// Conversations with no message yet are left out of the list.
					if (conversation.getLastMessage() == null) {
						continue;
					}
					conversations.add(conversation);
					String otherId = getOtherId(conversation);
					if (CacheService.lookupUser(otherId) == null) {
						// substring(4) drops the four-character "yju_" prefix, and a comma goes
						// before every id but the first; e.g. uncached "yju_7" and "yju_9" give
						// "7,9". A person found in two conversations is appended twice.
						uids.append(uids.length() == 0 ? "" : ",").append(otherId.substring(4));
					}
				}
				adapter.notifyDataSetChanged();
				// No request is made when every other member is already cached.
				if (uids.length() > 0) {
					Map<String, String> uMap = URLUtils.getInstance().getuMap();
					uMap.put("token", SpUtils.getInstance().getString("token", ""));
					uMap.put("uids", uids.toString());
					AsyncHttpClientUtils.getInstence().connectNetSubmit(getActivity(),
							URLUtils.getInstance().getURL(1106, "fetch", uMap), mHandler);
				}
			}
		});
	}

	/**
	 * Returns the first member that is not the signed-in user. If every member is the user, it
	 * returns the user's own id.
	 */
	private String getOtherId(AVIMConversation conversation) {
		for (String member : conversation.getMembers()) {
			if (!member.equals(ChatManager.getInstance().getSelfId())) {
				return member;
			}
		}
		return ChatManager.getInstance().getSelfId();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes conversations directly because the adapter shows that list
		// one-to-one, with no headers and no reordering.
		String otherId = getOtherId(conversations.get(position));
		LeanchatUser user = CacheService.lookupUser(otherId);
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		// The uid parameter is the chat id without its "yju_" prefix, as in loadConversations.
		uMap.put("uid", otherId.substring(4));
		Intent intent = new Intent(getActivity(), ChatRoomActivity.class);
		intent.putExtra("applyUrl", URLUtils.getInstance().getURL(1106, "apply", uMap));
		// The avatar and nickname are passed only when the profile is already cached. Otherwise
		// ChatRoomActivity gets only the member id and the apply URL.
		if (user != null) {
			intent.putExtra("avatar", user.getAvatar());
			intent.putExtra("nickname", user.getUsername());
		}
		intent.putExtra(Constants.MEMBER_ID, otherId);
		startActivity(intent);
	}

	/**
	 * Shows conversations one row per item and takes profile fields from CacheService at bind
	 * time.
	 */
	private class ConversationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return conversations.size();
		}

		@Override
		public Object getItem(int position) {
			return conversations.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.conversation_item, parent, false);
			}
			AVIMConversation conversation = conversations.get(position);
			LeanchatUser user = CacheService.lookupUser(getOtherId(conversation));
			TextView name = (TextView) convertView.findViewById(R.id.recent_name_text);
			TextView company = (TextView) convertView.findViewById(R.id.recent_user_comprosition);
			ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_recent_avatar);
			// Without a cached profile, the name, company and avatar views are not set on this
			// bind.
			if (user != null) {
				name.setText(user.getUsername());
				// Company and position are joined with one space; a null field appears as the text
				// "null".
				company.setText(user.getCompany() + " " + user.getPosition());
				ImagerLoaderUtils.getInstance().loaderIamge(user.getAvatar(), avatar, true);
			}
			((TextView) convertView.findViewById(R.id.recent_msg_text))
					.setText(conversation.getLastMessage() instanceof AVIMTextMessage
							? ((AVIMTextMessage) conversation.getLastMessage()).getText() : "");
			((TextView) convertView.findViewById(R.id.recent_teim_text))
					.setText(DateFormat.format("MM-dd HH:mm", conversation.getLastMessageAt()));
			return convertView;
		}
	}
}
