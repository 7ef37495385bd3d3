/*
 * Drives my page as a signed-in user: header counts, the following, fans and visitors lists,
 * settings pages, feedback and log out. Each test checks both the screens and state. idleNetwork
 * is the sync point after a screen is built or tapped. follow takes the activity the last tap
 * started, checks its class and sets it up, and swipeMenu opens a row's swipe menu with raw touch
 * events and taps its item.
 */
package com.prinero.tv.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.prinero.lib.leanchatlib.utils.Constants;
import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.center.activity.MCenterDetailActivity;
import com.prinero.tv.chat.activity.ChatRoomActivity;
import com.prinero.tv.chat.activity.ImageBrowserActivity;
import com.prinero.tv.client.AsyncHttpClientUtils;
import com.prinero.tv.main.activity.EntryLoginActivity;
import com.prinero.tv.main.util.SpUtils;
import com.prinero.tv.personal.edit.CenterSettingActiviity;

/** My page, its lists, settings and log out, driven as a user does against the stand-in server. */
public class MyPageTest extends AppTestCase {

	/** waits until the app's requests in flight have answered (the client sends one at a time) */
	private static void idleNetwork() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncHttpClientUtils.getInstence().getHttpClient().getThreadPool();
		// The short settle lets a request reach the pool first, because checking getActiveCount at
		// once could see 0 before the request starts. The main looper is then idled so response
		// callbacks posted there run before any assertion.
		settle(50);
		waitFor(() -> pool.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MCenterDetailActivity myPage() {
		MCenterDetailActivity page = Robolectric.buildActivity(MCenterDetailActivity.class).setup().get();
		idleNetwork();
		return page;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static <T extends Activity> T follow(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// The intent is consumed by getNextStartedActivity, so each follow call handles one
		// started screen.
		T screen = (T) Robolectric.buildActivity(expected, intent).setup().get();
		idleNetwork();
		return screen;
	}

	/** taps the row of my page holding the view */
	private static void tapRow(Activity page, int id) {
		// If the found view has no click listener, its direct parent is clicked instead; only that
		// one level is tried.
		View v = page.findViewById(id);
		(v.hasOnClickListeners() ? v : (View) v.getParent()).performClick();
	}

	private static int rows(ListView list) {
		// getCount includes footer views, so they are subtracted to leave data rows only.
		return list.getCount() - list.getFooterViewsCount();
	}

	private static void touch(ListView list, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Each event uses now as both downTime and eventTime, with metaState 0.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** swipes a row open and taps its menu item; returns the item's title */
	private static String swipeMenu(ListView list, int row) {
		// Idling first lets the list lay out its rows, so getChildAt and getTop give real values.
		shadowOf(Looper.getMainLooper()).idle();
		View v = list.getChildAt(row);
		ArrayList<View> menu = new ArrayList<>();
		// The menu views are collected before the swipe. FIND_VIEWS_WITH_TEXT matches any text
		// that contains the string, ignoring case, so both follow and unfollow items are found.
		v.findViewsWithText(menu, "关注", View.FIND_VIEWS_WITH_TEXT);
		int width = list.getWidth();
		float y = v.getTop() + v.getHeight() / 2f;
		// For a 480-pixel list the down is at 460 and the moves go to 380 and then 180, dragging
		// the row 280 pixels left. The tap at 450 then lands on the menu item that was revealed.
		touch(list, MotionEvent.ACTION_DOWN, width - 20, y);
		touch(list, MotionEvent.ACTION_MOVE, width - 100, y);
		touch(list, MotionEvent.ACTION_MOVE, width - 300, y);
		touch(list, MotionEvent.ACTION_UP, width - 300, y);
		touch(list, MotionEvent.ACTION_DOWN, width - 30, y);
		touch(list, MotionEvent.ACTION_UP, width - 30, y);
		idleNetwork();
		// This throws if the row had no matching item.
		return ((TextView) menu.get(0)).getText().toString();
	}

	@Test
	public void myPageShowsMyNameCountsAndAvatar() {
		State.User me = signIn("13811110001", "周一");
		state.follows(me.id).add("1");
		state.follows("5").add(me.id);
		state.follows("6").add(me.id);
		MCenterDetailActivity page = myPage();
		assertEquals("周一", text(page, R.id.center_m_user_name_tv));
		assertEquals("周一的公司  |  CEO", text(page, R.id.center_m_user_company_tv));
		assertEquals("2", text(page, R.id.center_m_user_fans_tv));
		assertEquals("我关注的人  ( 1 )", text(page, R.id.center_m_user_follow_tv));
		assertEquals("未认证", text(page, R.id.center_m_user_auth_status_tv));

		page.findViewById(R.id.center_m_user_icon_sri).performClick();
		follow(page, ImageBrowserActivity.class);
	}

	@Test
	public void followingListShowsWhomIFollowAndSwipeUnfollows() {
		State.User me = signIn("13811110002", "吴二");
		state.follows(me.id).add("1");
		state.follows(me.id).add("5");
		MCenterDetailActivity page = myPage();
		tapRow(page, R.id.center_m_user_follow_tv);
		ListView list = (ListView) follow(page, MFollowListActivity.class).findViewById(R.id.ldlv_follow_users_list);
		assertEquals(2, rows(list));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("赵立", ((TextView) list.getChildAt(0).findViewById(R.id.tv_center_list_user_name)).getText().toString());

		// Row 0 is user 5. Unfollowing it removes 5 from my set while 1 stays, and the list drops
		// to one row.
		assertEquals("取消关注", swipeMenu(list, 0));
		assertFalse(state.follows(me.id).contains("5"));
		assertTrue(state.follows(me.id).contains("1"));
		assertEquals(1, rows(list));
	}

	@Test
	public void fansListFollowsBackAndTheMenuTurnsToUnfollow() {
		State.User me = signIn("13811110004", "冯四");
		state.follows("5").add(me.id);
		// The fans screen is built directly with the extras its caller would send.
		Intent intent = new Intent().putExtra("title", "关注我的人").putExtra("followkey", "myfans").putExtra("uid", me.id);
		MFansListActivity fans = Robolectric.buildActivity(MFansListActivity.class, intent).setup().get();
		idleNetwork();
		ListView list = (ListView) fans.findViewById(R.id.ldlv_follow_users_list);
		assertEquals(1, rows(list));

		// The same row is swiped twice. The first menu follows user 5 back, and the second, now
		// labelled to unfollow, removes that follow again.
		assertEquals("关注", swipeMenu(list, 0));
		assertTrue(state.follows(me.id).contains("5"));
		assertEquals("取消关注", swipeMenu(list, 0));
		assertFalse(state.follows(me.id).contains("5"));
	}

	@Test
	public void visitorsListShowsWhoOpenedMyPage() {
		State.User me = signIn("13811110003", "郑三");
		// Signing in as another user and opening my person page logs a visit. After signing back
		// in, my page shows it as a count of 1 and a row naming that visitor.
		signIn("13900000005", "赵立");
		Robolectric.buildActivity(CenterDetailActivity.class, new Intent().putExtra("userid", me.id)).setup();
		idleNetwork();
		signIn(me.mobile, "郑三");
		MCenterDetailActivity page = myPage();
		assertEquals("1", text(page, R.id.center_m_user_invisit_tv));
		tapRow(page, R.id.center_m_user_invisit_tv);
		MCommListActivity visitors = follow(page, MCommListActivity.class);
		ListView list = (ListView) visitors.findViewById(R.id.ldlv_follow_users_list);
		assertEquals(1, rows(list));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("赵立", ((TextView) list.getChildAt(0).findViewById(R.id.tv_center_list_user_name)).getText().toString());
	}

	@Test
	public void emptyListShowsTheScreensEmptyText() {
		signIn("13811110005", "王五");
		MCenterDetailActivity page = myPage();
		tapRow(page, R.id.center_m_user_fans_tv);
		MCommListActivity fans = follow(page, MCommListActivity.class);
		assertEquals(View.VISIBLE, fans.findViewById(R.id.ll_no_data).getVisibility());
		assertEquals(View.GONE, fans.findViewById(R.id.rotate_header_list_view_frame).getVisibility());
		assertEquals("近期没有人关注你", text(fans, R.id.tv_nodata_tip));
	}

	@Test
	public void settingsShowFaqAndAboutPagesFromTheServer() {
		signIn("13811110006", "陈六");
		MCenterDetailActivity page = myPage();
		page.findViewById(R.id.imageBtn).performClick();
		CenterSettingActiviity settings = follow(page, CenterSettingActiviity.class);
		settings.findViewById(R.id.ll_edit_normal_question).performClick();
		WebView faq = (WebView) follow(settings, FAQActivity.class).findViewById(R.id.wv_faq);
		// Only the start of the URL is checked; its query string is not.
		assertTrue(shadowOf(faq).getLastLoadedUrl().startsWith("https://api.videoapp.example/user/faq?"));
		settings.findViewById(R.id.ll_edit_about_yijian).performClick();
		WebView about = (WebView) follow(settings, AboutYiJianActivity.class).findViewById(R.id.wv_about_yijian);
		assertTrue(shadowOf(about).getLastLoadedUrl().startsWith("https://api.videoapp.example/user/about?"));
	}

	@Test
	public void feedbackOpensChatWithTheSupportAccount() {
		signIn("13811110007", "林七");
		CenterSettingActiviity settings = Robolectric.buildActivity(CenterSettingActiviity.class).setup().get();
		idleNetwork();
		settings.findViewById(R.id.ll_edit_normal_feedback).performClick();
		Intent chat = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChatRoomActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("yju_8", chat.getStringExtra(Constants.MEMBER_ID));
		assertEquals("一见小助手", chat.getStringExtra("nickname"));
	}

	@Test
	public void logOutClearsTheSessionAndShowsSignIn() {
		signIn("13811110008", "黄八");
		// The token is read before logging out so that its removal on the server side can be
		// checked afterwards.
		String token = SpUtils.getInstance().getString("token", "");
		CenterSettingActiviity settings = Robolectric.buildActivity(CenterSettingActiviity.class).setup().get();
		idleNetwork();
		settings.findViewById(R.id.btn_edit_exit_login).performClick();
		idleNetwork();
		assertEquals(EntryLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", SpUtils.getInstance().getString("token", ""));
		assertEquals("", SpUtils.getInstance().getString("userid", ""));
		assertFalse(state.tokens.containsKey(token));
		// The settings screen finishes itself after starting the sign-in screen.
		assertTrue(settings.isFinishing());
	}
}
