package com.prinero.lib.swipemenulistview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeMenuListViewTest {

	private final int[] clicked = new int[3];
	private SwipeMenuListView list;

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void swipeOpensRowMenuAndClickReportsPositionAndIndex() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new SwipeMenuListView(activity, Robolectric.buildAttributeSet().build());
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				for (String title : new String[] { "关注", "没兴趣" }) {
					SwipeMenuItem item = new SwipeMenuItem(null);
					item.setBackground(new ColorDrawable(0xffde8686));
					item.setWidth(100);
					item.setTitle(title);
					item.setTitleSize(14);
					item.setTitleColor(0xffffffff);
					menu.addMenuItem(item);
				}
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				clicked[0]++;
				clicked[1] = position;
				clicked[2] = index;
				return false;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();

		int width = list.getWidth();
		float y = list.getChildAt(1).getTop() + list.getChildAt(1).getHeight() / 2f;
		touch(MotionEvent.ACTION_DOWN, width - 20, y);
		touch(MotionEvent.ACTION_MOVE, width - 100, y);
		touch(MotionEvent.ACTION_MOVE, width - 170, y);
		touch(MotionEvent.ACTION_UP, width - 170, y);
		assertEquals(200, list.getChildAt(1).getScrollX());
		assertEquals(0, list.getChildAt(0).getScrollX());

		touch(MotionEvent.ACTION_DOWN, width - 50, y);
		touch(MotionEvent.ACTION_UP, width - 50, y);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(1, clicked[0]);
		assertEquals(1, clicked[1]);
		assertEquals(1, clicked[2]);
		assertEquals(0, list.getChildAt(1).getScrollX());
	}
}
