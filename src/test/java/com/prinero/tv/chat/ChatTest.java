/*
 * Runs chats between two users of the server, switching the signed-in user within a test so one
 * test can play both sides. It covers a text reaching the other user's conversation list and room,
 * asking for and granting access to a project's BP, and refusing an empty message. Each side signs
 * in with login, which also opens the chat client. A room is opened with the same extras the
 * profile and project pages send, and waitFor runs the looper until replies arrive.
 */
package com.prinero.tv.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.prinero.lib.leanchatlib.controller.ChatManager;
import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.chat.activity.MessageListActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.utils.URLUtils;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ChatTest extends AppTestCase {

	/** Signs in as the app's sign-in does: session stored, then the chat client opened. */
	private State.User login(String mobile, String nickname) {
		State.User u = signIn(mobile, nickname);
		// The callback ignores the result; later steps wait on what the pages show, not on this
		// client opening.
		ChatManager.getInstance().initChatUserClient(new AVIMClientCallback() {
			@Override
			public void done(AVIMClient client, AVIMException e) {
			}
		});
		return u;
	}

	/** The chat page with the extras the profile and project pages send. */
	private ChatRoomActivity openChat(State.User other, String gokey) {
		// The map from URLUtils is filled with this session's token and the other user's id before
		// the apply URL is built from it.
		Map<String, String> uMap = URLUtils.getInstance().getuMap();
		uMap.put("token", SpUtils.getInstance().getString("token", ""));
		uMap.put("uid", other.id);
		Intent intent = new Intent()
				.putExtra("applyUrl", URLUtils.getInstance().getURL(1106, "apply", uMap))
				.putExtra("avatar", other.g("avatar"))
				.putExtra("nickname", other.g("nickname"))
				.putExtra(Constants.MEMBER_ID, "yju_" + other.id)
				.putExtra("gokey", gokey);
		return Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();
	}

	private static ListView messages(Activity chat) {
		return (ListView) chat.findViewById(R.id.chat_layout_lv_message);
	}

	/** The text shown by the last message row. */
	private static String lastShown(ListView list) {
		// The row is built fresh from the adapter; the first of the left, right or centre content
		// views it contains gives the text, and null is returned if it has none.
		View row = list.getAdapter().getView(list.getCount() - 1, null, list);
		for (int id : new int[] { R.id.chat_left_text_tv_content, R.id.chat_right_text_tv_content, R.id.chat_center_tipt_tv_content }) {
			if (row.findViewById(id) != null) {
				return ((TextView) row.findViewById(id)).getText().toString();
			}
		}
		return null;
	}

	private static void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.input_bar_et_emotion)).setText(text);
		chat.findViewById(R.id.input_bar_btn_send_text).performClick();
	}

	@Test
	public void textReachesTheOthersListAndChat() {
		State.User b = login("13900000006", "刘洋");
		State.User a = login("13900000002", "李思");
		// nanoTime makes the text unique, so a message left from an earlier run of this test
		// cannot satisfy the wait.
		String text = "你好，想了解一下项目 " + System.nanoTime();
		send(openChat(b, null), text);

		// Switching to the receiver re-opens the chat client as that user, so the conversation
		// list loads his messages.
		login("13900000006", "刘洋");
		MessageListActivity list = Robolectric.buildActivity(MessageListActivity.class).setup().get();
		final ListView conversations = (ListView) list.findViewById(R.id.fragment_conversation_srl_view);
		// One-element array so the lambda can report which row held the sender's conversation.
		final int[] row = { -1 };
		waitFor(() -> {
			for (int i = 0; i < conversations.getCount(); i++) {
				View v = conversations.getAdapter().getView(i, null, conversations);
				if ("李思".equals(((TextView) v.findViewById(R.id.recent_name_text)).getText().toString())) {
					row[0] = i;
					// A row with the sender's name ends the search; it succeeds only once its last
					// message is the text just sent.
					return text.equals(((TextView) v.findViewById(R.id.recent_msg_text)).getText().toString());
				}
			}
			return false;
		});
		// The click is given no view, only the position, which is enough for the list to start the
		// chat room.
		conversations.performItemClick(null, row[0], 0);
		Intent started = shadowOf(list).getNextStartedActivity();
		assertEquals("yju_" + a.id, started.getStringExtra(Constants.MEMBER_ID));
		ChatRoomActivity chat = Robolectric.buildActivity(ChatRoomActivity.class, started).setup().get();
		assertEquals(text, lastShown(messages(chat)));
		assertTrue(messages(chat).getAdapter().getView(messages(chat).getCount() - 1, null, messages(chat))
				.findViewById(R.id.chat_left_text_tv_content) != null);
	}

	@Test
	public void bpApplicationAgreedShowsForTheApplicant() {
		State.User owner = state.users.get("1");
		State.User investor = login("13900000005", "赵立");
		final ChatRoomActivity chat = openChat(owner, "project_bp");
		// opened from the project's BP: the application is asked for at once
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
		waitFor(() -> "已申请查看BP".equals(((TextView) chat.findViewById(R.id.tv_project_apply)).getText().toString()));
		assertEquals("您已申请查看BP", lastShown(messages(chat)));

		login("13900000001", "张远");
		final ChatRoomActivity ownerChat = openChat(investor, null);
		final View request = ownerChat.findViewById(R.id.cav_exchange_projectbp_tip);
		// The owner's room shows the request tip only after the application has been loaded from
		// the server.
		waitFor(() -> request.getVisibility() == View.VISIBLE);
		request.findViewById(R.id.ll_message_appley_ok_root).performClick();
		waitFor(() -> request.getVisibility() == View.GONE);

		login("13900000005", "赵立");
		final ChatRoomActivity again = openChat(owner, null);
		// Back as the investor, the button text changes only after the agreement is loaded.
		waitFor(() -> "查看BP".equals(((TextView) again.findViewById(R.id.tv_project_apply)).getText().toString()));
		assertEquals("对方已同意您查看BP", lastShown(messages(again)));
		State.Apply apply = state.applies.get(state.applies.size() - 1);
		assertEquals(investor.id, apply.from);
		// The latest application is the investor's, and its status is the one set when the owner
		// agreed.
		assertEquals("2", apply.status);
	}

	@Test
	public void emptyMessageIsNotSent() {
		State.User other = login("13900000007", "孙悦");
		login("13900000003", "王晨");
		ChatRoomActivity chat = openChat(other, null);
		int before = messages(chat).getCount();
		send(chat, "");
		// The empty text adds no row; only a toast is shown.
		assertEquals(before, messages(chat).getCount());
		assertEquals("消息不能为空", ShadowToast.getTextOfLatestToast());
	}
}
