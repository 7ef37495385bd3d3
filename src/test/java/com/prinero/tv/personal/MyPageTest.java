package com.prinero.tv.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.prinero.server.State;
import com.prinero.tv.AppTestCase;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.MCenterDetailActivity;
import com.prinero.tv.chat.activity.ImageBrowserActivity;

public class MyPageTest extends AppTestCase {

	@Test
	public void myPageShowsMyNameCountsAndAvatar() {
		State.User me = signIn("13811110001", "周一");
		state.follows(me.id).add("1");
		state.follows("5").add(me.id);
		state.follows("6").add(me.id);
		final MCenterDetailActivity page = Robolectric.buildActivity(MCenterDetailActivity.class).setup().get();
		final TextView name = (TextView) page.findViewById(R.id.center_m_user_name_tv);
		waitFor(() -> "周一".equals(name.getText().toString()));
		assertEquals("周一的公司  |  CEO", ((TextView) page.findViewById(R.id.center_m_user_company_tv)).getText().toString());
		assertEquals("2", ((TextView) page.findViewById(R.id.center_m_user_fans_tv)).getText().toString());
		assertEquals("我关注的人  ( 1 )", ((TextView) page.findViewById(R.id.center_m_user_follow_tv)).getText().toString());
		assertEquals("未认证", ((TextView) page.findViewById(R.id.center_m_user_auth_status_tv)).getText().toString());

		page.findViewById(R.id.center_m_user_icon_sri).performClick();
		Intent big = shadowOf(page).getNextStartedActivity();
		assertEquals(ImageBrowserActivity.class.getName(), big.getComponent().getClassName());
		Robolectric.buildActivity(ImageBrowserActivity.class, big).setup();
	}

	private static int rows(ListView list) {
		return list.getCount() - list.getFooterViewsCount();
	}

	private void touch(ListView list, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** opens my page, taps one of its rows and starts the list screen it opens */
	private Activity openList(int row) {
		MCenterDetailActivity page = Robolectric.buildActivity(MCenterDetailActivity.class).setup().get();
		TextView name = (TextView) page.findViewById(R.id.center_m_user_name_tv);
		waitFor(() -> name.length() > 0);
		page.findViewById(row).performClick();
		Intent intent = shadowOf(page).getNextStartedActivity();
		try {
			return (Activity) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
					.setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void followingListShowsWhomIFollowAndSwipeUnfollows() {
		State.User me = signIn("13811110002", "吴二");
		state.follows(me.id).add("1");
		state.follows(me.id).add("5");
		Activity screen = openList(R.id.center_m_user_follow_tv);
		assertTrue(screen instanceof MFollowListActivity);
		final ListView list = (ListView) screen.findViewById(R.id.ldlv_follow_users_list);
		waitFor(() -> rows(list) == 2);
		shadowOf(Looper.getMainLooper()).idle();
		View first = list.getChildAt(0);
		assertEquals("赵立", ((TextView) first.findViewById(R.id.tv_center_list_user_name)).getText().toString());

		int width = list.getWidth();
		float y = first.getTop() + first.getHeight() / 2f;
		touch(list, MotionEvent.ACTION_DOWN, width - 20, y);
		touch(list, MotionEvent.ACTION_MOVE, width - 100, y);
		touch(list, MotionEvent.ACTION_MOVE, width - 300, y);
		touch(list, MotionEvent.ACTION_UP, width - 300, y);
		touch(list, MotionEvent.ACTION_DOWN, width - 30, y);
		touch(list, MotionEvent.ACTION_UP, width - 30, y);
		waitFor(() -> !state.follows(me.id).contains("5"));
		assertEquals(1, rows(list));
		assertTrue(state.follows(me.id).contains("1"));
	}
}
