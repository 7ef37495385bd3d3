/*
 * Shows the recent-conversations list under a header titled "消息" with a back button; the list
 * itself is the ConversationRecentFragment declared in the layout. On resume it cancels
 * notifications through NotificationUtils and starts Umeng page and session tracking, which
 * onPause ends with the same page name.
 */
package com.prinero.tv.chat.activity;

import android.os.Bundle;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.umeng.analytics.MobclickAgent;
import com.prinero.lib.leanchatlib.utils.NotificationUtils;
import com.prinero.tv.R;
import com.prinero.tv.chat.fragment.ConversationRecentFragment;
import com.prinero.tv.main.activity.BaseActivity;
import com.prinero.tv.main.view.HeaderLayout;

public class MessageListActivity extends BaseActivity {
	protected AVIMConversation conversation;
	private HeaderLayout headerLayout;
	protected ConversationRecentFragment recentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_activity);
		
		headerLayout = (HeaderLayout) findViewById(R.id.headerLayout);
		
		
		// Looked up with the platform fragment manager, so the layout must declare this fragment
		// with the id fragment_chat.
		recentFragment = (ConversationRecentFragment) getFragmentManager()
				.findFragmentById(R.id.fragment_chat);
		
		headerLayout.showTitle("消息");
		headerLayout.showLeftBackButton(null);

	}

	
	@Override
	protected void onResume() {
		super.onResume();
		NotificationUtils.cancelNotification(this);
		
		MobclickAgent.onPageStart("Android_messageListPage"); // 统计页面
		MobclickAgent.onResume(mContext); // 统计时长
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		

		MobclickAgent.onPageEnd("Android_messageListPage"); //统计页面
		MobclickAgent.onPause(mContext); // 统计时长
		
		
	}
	
	
	
}
