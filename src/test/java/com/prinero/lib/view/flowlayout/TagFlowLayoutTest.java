/*
 * Checks how the tag layout wraps tags into lines and how it limits selection. Five plain 100x40
 * views come from an adapter, and max_select is set through a built attribute set, as XML would
 * set it.
 */
package com.prinero.lib.view.flowlayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.prinero.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TagFlowLayoutTest {

	private final Activity activity = Robolectric.buildActivity(Activity.class).get();

	/**
	 * Each call creates a new layout with its own tag views, so tests share no children or
	 * selection.
	 */
	private TagFlowLayout layout(String maxSelect) {
		TagFlowLayout layout = new TagFlowLayout(activity,
				Robolectric.buildAttributeSet().addAttribute(R.attr.max_select, maxSelect).build());
		layout.setAdapter(new TagAdapter<String>(new String[] { "a", "b", "c", "d", "e" }) {
			@Override
			public View getView(FlowLayout parent, int position, String s) {
				View tag = new View(activity);
				tag.setLayoutParams(new ViewGroup.MarginLayoutParams(100, 40));
				return tag;
			}
		});
		return layout;
	}

	@Test
	public void tagsWrapIntoLines() {
		TagFlowLayout layout = layout("-1");
		// A width of 350 holds three 100-wide tags (lefts 0, 100, 200); the fourth would end at
		// 400, so it starts a second line at top 40, and the height is two rows of 40 = 80.
		layout.measure(View.MeasureSpec.makeMeasureSpec(350, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout.layout(0, 0, 350, layout.getMeasuredHeight());

		assertEquals(80, layout.getMeasuredHeight());
		assertEquals(200, layout.getChildAt(2).getLeft());
		assertEquals(0, layout.getChildAt(3).getLeft());
		assertEquals(40, layout.getChildAt(3).getTop());
		assertEquals(100, layout.getChildAt(4).getLeft());
	}

	@Test
	public void selectionStopsAtMaxSelect() {
		TagFlowLayout layout = layout("2");
		final Set<Integer> reported = new HashSet<Integer>();
		layout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
			@Override
			public void onSelected(Set<Integer> selectPosSet) {
				// The listener gets the whole current selection each time, so the set is replaced
				// rather than added to.
				reported.clear();
				reported.addAll(selectPosSet);
			}
		});
		layout.getChildAt(0).performClick();
		layout.getChildAt(1).performClick();
		// With two tags selected and max_select 2, the third click is refused: the reported set
		// stays {0, 1} and tag 2 stays unselected.
		layout.getChildAt(2).performClick();

		assertEquals(new HashSet<Integer>(Arrays.asList(0, 1)), reported);
		assertFalse(layout.getChildAt(2).isSelected());

		// Clicking a selected tag deselects it, which frees a slot; the next click selects tag 2,
		// giving {1, 2}.
		layout.getChildAt(0).performClick();
		layout.getChildAt(2).performClick();

		assertEquals(new HashSet<Integer>(Arrays.asList(1, 2)), reported);
		assertTrue(layout.getChildAt(2).isSelected());
	}
}
