/*
 * Robolectric tests of XListView's pull gestures. setUp inflates a layout holding the list and
 * counts the listener's refresh and load-more calls. It gives the list three rows and lays it out
 * at 480 by 800 so that touches land on real rows. Each test then drags once and checks which
 * counter moved.
 */
package com.prinero.tv.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.prinero.tv.R;

@RunWith(RobolectricTestRunner.class)
public class XListViewTest {
	private XListView list;
	private int refreshes;
	private int loads;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		View root = View.inflate(activity, R.layout.center_tab_fragment, null);
		list = (XListView) root.findViewById(R.id.xlv_center);
		list.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				refreshes++;
			}

			@Override
			public void onLoadMore() {
				loads++;
			}
		});
		// Load more is switched on here, and pullingTheFooterUpReportsLoadMore depends on it.
		list.setPullLoadEnable(true);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new String[] { "a", "b", "c" }));
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
	}

	/**
	 * Sends one down, ten evenly spaced moves and one up, all at x 100. drag(100, 500) moves 40 px
	 * a step, to 140, 180 and so on up to 500, with move times from 10 to 100 ms and the up at
	 * 120.
	 */
	private void drag(float fromY, float toY) {
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, i * 10, MotionEvent.ACTION_MOVE, 100, fromY + (toY - fromY) * i / 10, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 120, MotionEvent.ACTION_UP, 100, toY, 0));
	}

	@Test
	public void pullingTheHeaderDownReportsRefresh() {
		drag(100, 500);
		assertEquals(1, refreshes);
		assertEquals(0, loads);
	}

	@Test
	public void pullingTheFooterUpReportsLoadMore() {
		drag(500, 100);
		assertEquals(1, loads);
		assertEquals(0, refreshes);
	}
}
