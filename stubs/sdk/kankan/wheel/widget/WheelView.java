package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * Stand-in for android-wheel's kankan.wheel.widget.WheelView: shows the visible items of the adapter
 * around the current one (in the middle, the others dimmed); dragging up or down moves the current
 * item one item height at a time.
 */
public class WheelView extends LinearLayout {
	private WheelViewAdapter adapter;
	private int currentItem;
	private int visibleItems = 5;
	private boolean scrolling;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		fill();
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		adapter = viewAdapter;
		fill();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) return;
		// Out-of-range indexes are clamped to the first or last item here, while android-wheel's
		// WheelView leaves the current item unchanged when it is not cyclic and wraps the index
		// when it is.
		index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
		if (index == currentItem) return;
		int old = currentItem;
		currentItem = index;
		fill();
		for (OnWheelChangedListener l : new ArrayList<>(changingListeners)) l.onChanged(this, old, index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private void fill() {
		removeAllViews();
		if (adapter == null) return;
		int first = currentItem - visibleItems / 2;
		for (int i = first; i < first + visibleItems; i++) {
			View item = i >= 0 && i < adapter.getItemsCount() ? adapter.getItem(i, null, this) : new View(getContext());
			item.setAlpha(i == currentItem ? 1f : 0.4f);
			addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scrolling) {
				scrolling = true;
				for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingStarted(this);
			}
			float itemHeight = getHeight() / (float) visibleItems;
			int steps = itemHeight > 0 ? (int) ((lastY - event.getY()) / itemHeight) : 0;
			if (steps != 0) {
				lastY -= steps * itemHeight;
				setCurrentItem(currentItem + steps);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The finished call goes out as soon as the finger lifts or the touch is cancelled,
			// while android-wheel's WheelView sends it only after its fling and snap-to-item
			// scrolling have ended.
			if (scrolling) {
				scrolling = false;
				for (OnWheelScrollListener l : new ArrayList<>(scrollingListeners)) l.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
