/*
 * Runs a one-to-one chat over an AVIM conversation. It fetches the conversation with memberId,
 * loads the latest page of messages, and prepends older pages on pull-to-refresh. Sent messages
 * and incoming ones delivered to onEvent are appended. Separately it loads the apply status from
 * applyUrl. Every HTTP response comes back through mHandler, which parses either that status or
 * the result of an apply or edit request. A successful apply or edit sends a tip message with
 * applytype and applystatus attributes, then reloads the status so the panels update. The adapter
 * draws tips with ChatItemTipHolder and text messages left or right by sender.
 */
package com.prinero.tv.chat.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.prinero.lib.leanchatlib.controller.ChatManager;
import com.prinero.lib.leanchatlib.controller.MessageHelper;
import com.prinero.lib.leanchatlib.model.MessageApplyStatusBean;
import com.prinero.lib.leanchatlib.model.MessageApplyStatusBean.Hisproject;
import com.prinero.lib.leanchatlib.model.MessageApplyStatusBean.MessageApplyStatusDetail;
import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.lib.leanchatlib.view.CustomApplyView;
import com.prinero.lib.leanchatlib.view.CustomMoblieDialog;
import com.prinero.lib.leanchatlib.view.CustomWeiChatDialog;
import com.prinero.lib.leanchatlib.view.CustomYijianTipDialog;
import com.prinero.lib.leanchatlib.viewholder.ChatItemTipHolder;
import com.prinero.lib.leanchatlib.viewholder.CommonViewHolder;
import com.prinero.tv.R;
import com.prinero.tv.chat.service.ConversationManager;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.client.YijianClient;
import com.prinero.tv.domain.RootBean;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.util.GonsUtils;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.main.util.ToastUtils;
import com.prinero.tv.main.view.HeaderLayout;
import com.prinero.tv.utils.ImagerLoaderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 与一个人的聊天: 消息(文字和申请提示), 发送文字, 申请查看BP/交换电话/交换微信, 同意或拒绝对方的申请
 */
public class ChatRoomActivity extends BaseActivity implements View.OnClickListener {
	private static final int PAGE_SIZE = 20;
	private static final int REQUEST_APPLY_STATUS = 1101;
	// 1 bp 2 电话 3 微信; 1 申请 2 同意 3 拒绝
	private static final String[] APPLY_TYPES = { "", "查看BP", "交换电话", "交换微信" };
	/**
	 * Both arrays are indexed by the numeric codes, with index 0 unused. A tip's text is
	 * APPLY_STATUS[state] + APPLY_TYPES[type], so state "2" with type "3" gives 同意交换微信.
	 */
	private static final String[] APPLY_STATUS = { "", "申请", "同意", "拒绝" };

	private SwipeRefreshLayout mRefreshLayout;
	private ListView mMessageLV;
	private EditText mInputET;
	private View mProjectBPRoot, mExchangeRoot;
	private TextView mProjectApplyTV;
	private CustomApplyView mNumTipView, mWeichatTipView, mProjectBPTipView;
	private AVIMConversation conversation;
	private List<AVIMMessage> messages = new ArrayList<AVIMMessage>();
	private MessageAdapter adapter;
	private String memberId, avatar, applyUrl, gokey;
	/**
	 * Replaced by each successful status response; the click handlers and apply() read it, so they
	 * rely on a status response having arrived.
	 */
	private MessageApplyStatusDetail applyStatus;
	/**
	 * Record which type and state the pending request carries, because the handler's response has
	 * neither; sendApplyTip reads them.
	 */
	private String applyType, applyState;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Only messages with what 116 are handled. arg1 separates the status request from
			// apply and edit requests, and those two both land in the else branch.
			if (msg.what != 116) {
				return;
			}
			try {
				if (msg.arg1 == REQUEST_APPLY_STATUS) {
					// A status response with a code other than "200", or with no result, leaves
					// the previous status and views unchanged.
					MessageApplyStatusBean bean = GonsUtils.getInstance().GsonParse(new MessageApplyStatusBean(), (String) msg.obj);
					if ("200".equals(bean.code) && bean.result != null) {
						applyStatus = bean.result;
						showApplyStatus();
					}
				} else {
					RootBean rootBean = GonsUtils.getInstance().GsonParse(new RootBean(), (String) msg.obj);
					if ("200".equals(rootBean.code)) {
						sendApplyTip();
					} else {
						ToastUtils.showToast(rootBean.message);
					}
				}
			} catch (Exception e) {
				// Parse failures are logged and the response is dropped.
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		memberId = getIntent().getStringExtra(Constants.MEMBER_ID);
		avatar = getIntent().getStringExtra("avatar");
		applyUrl = getIntent().getStringExtra("applyUrl");
		gokey = getIntent().getStringExtra("gokey");

		HeaderLayout headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		headerLayout.showTitle(getIntent().getStringExtra("nickname"));
		headerLayout.showLeftBackButton(null);
		mProjectBPRoot = findViewById(R.id.chat_project_bp_root);
		mProjectApplyTV = (TextView) findViewById(R.id.tv_project_apply);
		mExchangeRoot = findViewById(R.id.ll_exchang_root);
		mNumTipView = (CustomApplyView) findViewById(R.id.cav_exchange_num_tip);
		mWeichatTipView = (CustomApplyView) findViewById(R.id.cav_exchange_weichat_tip);
		mProjectBPTipView = (CustomApplyView) findViewById(R.id.cav_exchange_projectbp_tip);
		mRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.chat_layout_refreshableview);
		mMessageLV = (ListView) findViewById(R.id.chat_layout_lv_message);
		mInputET = (EditText) findViewById(R.id.input_bar_et_emotion);
		mProjectApplyTV.setOnClickListener(this);
		findViewById(R.id.tv_exchang_telenum).setOnClickListener(this);
		findViewById(R.id.tv_exchang_weichat).setOnClickListener(this);
		findViewById(R.id.input_bar_btn_send_text).setOnClickListener(this);
		adapter = new MessageAdapter();
		mMessageLV.setAdapter(adapter);
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadOlderMessages();
			}
		});

		// Messages can be loaded only once the conversation arrives; until then conversation is
		// null and sendMessage refuses to send.
		ConversationManager.getInstance().fetchConversationWithUserId(memberId, new AVIMConversationCreatedCallback() {
			@Override
			public void done(AVIMConversation conv, AVIMException e) {
				if (filterException(e)) {
					conversation = conv;
					loadMessages();
				}
			}
		});
		// The status request runs alongside the conversation fetch, not after it.
		loadApplyStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Set while this screen is in the foreground and cleared again in onPause.
		ChatManager.getInstance().setRoomMemberId(memberId);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ChatManager.getInstance().setRoomMemberId(null);
	}

	/** 对方发来的消息; 申请提示会改变申请状态 */
	public void onEvent(AVIMTextMessage message) {
		// Only messages from this conversation are shown. A message with any attributes is treated
		// as an apply tip and triggers a status reload.
		if (conversation != null && conversation.getConversationId().equals(message.getConversationId())) {
			addMessage(message);
			if (message.getAttrs() != null) {
				loadApplyStatus();
			}
		}
	}

	private void loadApplyStatus() {
		AsyncHttpClientUtils.getInstence().connectNetSubmit(mContext, applyUrl, mHandler, REQUEST_APPLY_STATUS);
	}

	private void loadMessages() {
		conversation.queryMessages(PAGE_SIZE, new AVIMMessagesQueryCallback() {
			@Override
			public void done(List<AVIMMessage> list, AVIMException e) {
				if (filterException(e)) {
					// The first page is appended, and the list scrolls to the last message.
					messages.addAll(list);
					adapter.notifyDataSetChanged();
					mMessageLV.setSelection(messages.size() - 1);
				}
			}
		});
	}

	private void loadOlderMessages() {
		// Older pages are queried relative to the oldest loaded message. With nothing loaded there
		// is no anchor, so the spinner is just stopped.
		if (messages.isEmpty()) {
			mRefreshLayout.setRefreshing(false);
			return;
		}
		AVIMMessage first = messages.get(0);
		conversation.queryMessages(first.getMessageId(), first.getTimestamp(), PAGE_SIZE, new AVIMMessagesQueryCallback() {
			@Override
			public void done(List<AVIMMessage> list, AVIMException e) {
				// The spinner stops on success and on failure alike.
				mRefreshLayout.setRefreshing(false);
				if (filterException(e)) {
					messages.addAll(0, list);
					adapter.notifyDataSetChanged();
					// Selecting list.size() keeps the previously first message at the top after
					// the prepend; e.g. 20 older messages put it at index 20.
					mMessageLV.setSelection(list.size());
				}
			}
		});
	}

	private void addMessage(AVIMMessage message) {
		messages.add(message);
		adapter.notifyDataSetChanged();
		mMessageLV.setSelection(messages.size() - 1);
	}

	private void sendMessage(String text, Map<String, Object> attrs) {
		final AVIMTextMessage message = new AVIMTextMessage();
		message.setText(text);
		message.setAttrs(attrs);
		// With no conversation yet, the message is dropped even though the send button has already
		// cleared the input.
		if (conversation == null) {
			ToastUtils.showToast("发送失败");
			return;
		}
		conversation.sendMessage(message, new AVIMConversationCallback() {
			@Override
			public void done(AVIMException e) {
				if (filterException(e)) {
					// A sent message is shown only after the server confirms it.
					addMessage(message);
				} else {
					ToastUtils.showToast("发送失败");
				}
			}
		});
	}

	/** 申请或处理申请成功后发一条提示给对方, 再刷新申请状态 */
	private void sendApplyTip() {
		Map<String, Object> attrs = new HashMap<String, Object>();
		attrs.put("applytype", applyType);
		attrs.put("applystatus", applyState);
		// applyState and applyType were set to "1"–"3" by apply or editApply before the request
		// whose success leads here, so both indexes stay in range.
		sendMessage(APPLY_STATUS[Integer.parseInt(applyState)] + APPLY_TYPES[Integer.parseInt(applyType)], attrs);
		loadApplyStatus();
	}

	private void apply(String type, String objid) {
		// An applyremain of "0" blocks a new apply locally, without sending any request.
		if ("0".equals(applyStatus.applyremain)) {
			ToastUtils.showToast("您的申请次数已用完");
			return;
		}
		applyType = type;
		// A new apply always has state "1", which the tip turns into 申请 followed by the type name.
		applyState = "1";
		YijianClient.getInstence().ConnectNetApply(mContext, type, objid, mHandler);
	}

	private void editApply(String type, String status, String applyid) {
		applyType = type;
		applyState = status;
		// The response reaches mHandler's else branch, which sends a tip with this type and state
		// on success.
		YijianClient.getInstence().ConnectNetEditApply(mContext, status, applyid, mHandler);
	}

	private void confirmApply(String title, final String type, final String objid) {
		// The apply request is sent only if the user confirms in the dialog.
		CustomYijianTipDialog dialog = new CustomYijianTipDialog(this, title);
		dialog.addOKListener(new CustomYijianTipDialog.OnOKListener() {
			@Override
			public void dateFinish() {
				apply(type, objid);
			}
		});
		dialog.show();
	}

	/** 对方发来的待处理申请: 同意或拒绝 */
	private void showIncomingApply(CustomApplyView view, boolean pending, String title, final String type, final String applyid) {
		// When nothing is pending the view is hidden and no listeners are attached. When pending,
		// OK edits the applyid to status "2" and cancel edits it to "3".
		view.setVisibility(pending ? View.VISIBLE : View.GONE);
		if (!pending) {
			return;
		}
		view.settitle(title);
		view.setUserIconByUrl(avatar);
		view.addOKListener(new CustomApplyView.onOKListener() {
			@Override
			public void dateFinish() {
				editApply(type, "2", applyid);
			}
		});
		view.addCancleListener(new CustomApplyView.onCancleListener() {
			@Override
			public void dateFinish() {
				editApply(type, "3", applyid);
			}
		});
	}

	private void showApplyStatus() {
		// otherUid is memberId without its first four characters. It is compared with from_uid so
		// an incoming request shows only when the other person sent it, and it is the objid for
		// phone and WeChat applies.
		String otherUid = memberId.substring(4);
		boolean hasProject = applyStatus.hisproject != null && !applyStatus.hisproject.isEmpty();
		mProjectBPRoot.setVisibility(hasProject ? View.VISIBLE : View.GONE);
		if (hasProject) {
			String status = applyStatus.hisproject.get(0).applystatus;
			// The label follows the status of the other person's first project: "2" gives 查看BP,
			// "1" gives 已申请查看BP, and anything else gives 申请查看BP.
			mProjectApplyTV.setText("2".equals(status) ? "查看BP" : "1".equals(status) ? "已申请查看BP" : "申请查看BP");
		}
		mExchangeRoot.setVisibility(View.VISIBLE);
		showIncomingApply(mNumTipView, applyStatus.mobile != null && "1".equals(applyStatus.mobile.applystatus)
				&& otherUid.equals(applyStatus.mobile.from_uid), "对方申请与您交换电话", "2",
				applyStatus.mobile == null ? null : applyStatus.mobile.applyid);
		showIncomingApply(mWeichatTipView, applyStatus.weixin != null && "1".equals(applyStatus.weixin.applystatus)
				&& otherUid.equals(applyStatus.weixin.from_uid), "对方申请与您交换微信", "3",
				applyStatus.weixin == null ? null : applyStatus.weixin.applyid);
		Hisproject myProject = applyStatus.myproject == null || applyStatus.myproject.isEmpty() ? null : applyStatus.myproject.get(0);
		// Incoming BP requests come from my first project and need only status "1"; there is no
		// sender check here.
		showIncomingApply(mProjectBPTipView, myProject != null && "1".equals(myProject.applystatus),
				"对方申请查看您的项目BP", "1", myProject == null ? null : myProject.applyid);
		// 从项目BP进入时直接申请
		if ("project_bp".equals(gokey) && hasProject) {
			// Cleared before the click so that later status reloads do not start the apply again.
			gokey = null;
			onClick(mProjectApplyTV);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.input_bar_btn_send_text:
			// Text is sent as typed, without trimming; only an empty string is rejected. The input
			// is cleared before the send result is known.
			String content = mInputET.getText().toString();
			if (TextUtils.isEmpty(content)) {
				ToastUtils.showToast("消息不能为空");
				return;
			}
			mInputET.setText("");
			sendMessage(content, null);
			break;
		case R.id.tv_project_apply:
			// Acts on the other person's first project. Approved opens its bpurl in a viewer and
			// pending shows a toast. A new apply needs ishunter "1" and a confirmation.
			Hisproject project = applyStatus.hisproject.get(0);
			if ("2".equals(project.applystatus)) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(project.bpurl)));
			} else if ("1".equals(project.applystatus)) {
				ToastUtils.showToast("已申请，请等待对方同意");
			} else if (!"1".equals(applyStatus.ishunter)) {
				ToastUtils.showToast("你还没有查看BP的权限");
			} else {
				confirmApply("确定申请查看" + project.name + "的BP？", "1", project.pid);
			}
			break;
		case R.id.tv_exchang_telenum:
			// Approved shows the number in a dialog and pending shows a toast. Having no record,
			// or any other status including a refusal, offers a new apply.
			if (applyStatus.mobile != null && "2".equals(applyStatus.mobile.applystatus)) {
				new CustomMoblieDialog(this, applyStatus.mobile.mobile).show();
			} else if (applyStatus.mobile != null && "1".equals(applyStatus.mobile.applystatus)) {
				ToastUtils.showToast("交换电话的申请等待处理中");
			} else {
				confirmApply("确定与对方交换电话？", "2", memberId.substring(4));
			}
			break;
		case R.id.tv_exchang_weichat:
			if (applyStatus.weixin != null && "2".equals(applyStatus.weixin.applystatus)) {
				new CustomWeiChatDialog(this, applyStatus.weixin.weixin).show();
			} else if (applyStatus.weixin != null && "1".equals(applyStatus.weixin.applystatus)) {
				ToastUtils.showToast("交换微信的申请等待处理中");
			} else {
				confirmApply("确定与对方交换微信？", "3", memberId.substring(4));
			}
			break;
		}
	}

	/**
	 * Tips are text messages whose attributes contain applytype. Every other message, including
	 * non-text ones, is drawn as a text row, and non-text ones show empty text.
	 */
	private static boolean isTip(AVIMMessage message) {
		if (!(message instanceof AVIMTextMessage)) {
			return false;
		}
		Map<String, Object> attrs = ((AVIMTextMessage) message).getAttrs();
		return attrs != null && attrs.containsKey("applytype");
	}

	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Item types: 0 is a tip, 1 is sent by me (right), 2 is from the other side (left).
			return 3;
		}

		@Override
		public int getItemViewType(int position) {
			AVIMMessage message = messages.get(position);
			return isTip(message) ? 0 : MessageHelper.fromMe(message) ? 1 : 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CommonViewHolder holder;
			// A recycled view is expected to carry its holder as its tag. ListView only passes
			// back views of the same type, so the holder kind matches.
			if (convertView != null) {
				holder = (CommonViewHolder) convertView.getTag();
			} else if (getItemViewType(position) == 0) {
				holder = new ChatItemTipHolder(ChatRoomActivity.this, parent);
			} else {
				holder = new TextHolder(ChatRoomActivity.this, parent, getItemViewType(position) == 2);
			}
			holder.bindData(messages.get(position));
			return holder.itemView;
		}
	}

	/** 文字消息: 头像和内容, 左边对方右边自己 */
	private static class TextHolder extends CommonViewHolder {
		private TextView contentView;

		TextHolder(ChatRoomActivity context, ViewGroup root, boolean left) {
			super(context, root, left ? R.layout.chat_item_left_text_layout : R.layout.chat_item_right_text_layout);
			contentView = (TextView) itemView.findViewById(left ? R.id.chat_left_text_tv_content : R.id.chat_right_text_tv_content);
			// The avatar is loaded once, when the row is created: the other side's from the
			// intent, mine from saved preferences. bindData changes only the text.
			ImagerLoaderUtils.getInstance().loaderIamge(left ? context.avatar : SpUtils.getInstance().getString("avatar", ""),
					(ImageView) itemView.findViewById(left ? R.id.chat_left_iv_avatar : R.id.chat_right_iv_avatar), true);
		}

		@Override
		public void bindData(Object o) {
			contentView.setText(o instanceof AVIMTextMessage ? ((AVIMTextMessage) o).getText() : "");
		}
	}
}
