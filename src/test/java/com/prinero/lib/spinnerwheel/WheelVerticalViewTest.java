/*
 * Drives a vertical wheel of ten items through a real touch drag and checks which item it settles
 * on, and that the scrolling listener reports the end exactly once. The wheel is placed in a
 * set-up activity and the main looper is idled, so it is measured and laid out before any touch
 * arrives. After the drag, the looper runs for a simulated second so the scrolling that follows
 * the release can finish.
 */
package com.prinero.lib.spinnerwheel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.prinero.lib.spinnerwheel.adapters.ArrayWheelAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WheelVerticalViewTest {
	/**
	 * One-element array so the anonymous listener can count finish callbacks; as an instance field
	 * it starts at zero for each test method.
	 */
	private final int[] finished = new int[1];

	@Test
	public void dragUpTwoRowsSelectsTwoItemsLaterAndReportsFinish() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		WheelVerticalView wheel = new WheelVerticalView(activity, null);
		wheel.setViewAdapter(new ArrayWheelAdapter<Object>(activity, new Object[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }));
		wheel.setCurrentItem(5);
		// An index past the last item (the items are 0..9) is not applied, as the next assertion
		// requires: the wheel stays on 5.
		wheel.setCurrentItem(20);
		assertEquals(5, wheel.getCurrentItem());
		wheel.addScrollingListener(new OnWheelScrollListener() {
			public void onScrollingStarted(AbstractWheel w) {
			}

			public void onScrollingFinished(AbstractWheel w) {
				finished[0]++;
			}
		});
		activity.setContentView(wheel, new ViewGroup.LayoutParams(100, 250));
		shadowOf(Looper.getMainLooper()).idle();

		long t = SystemClock.uptimeMillis();
		// The drag starts at y=200 and moves up by 13, 23, ... 103 pixels in 20 ms steps, ending
		// at y=97; this upward travel must move the selection from 5 to 7.
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 200, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 50, 200 - i * 10 - 3, 0));
		}
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 97, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 50, 97, 0));
		// Runs the looper for a simulated second so the wheel can finish scrolling after the
		// release and report the end.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

		assertEquals(7, wheel.getCurrentItem());
		assertEquals(1, finished[0]);
	}
}
