package com.prinero.lib.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.prinero.lib.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮基类：当前项、循环、拖动/甩动后停在最近的一项，并通知滚动监听
 */
public abstract class AbstractWheel extends View {
	protected AbstractWheelTextAdapter mAdapter;
	protected int mCurrentItem;
	protected boolean mCyclic;
	/** 当前项相对中心的偏移(px) */
	protected float mOffset;
	private boolean mScrolling;
	private int mLastY;
	private final Scroller mScroller;
	private final GestureDetector mDetector;
	private final List<OnWheelScrollListener> mListeners = new ArrayList<OnWheelScrollListener>();

	private final Runnable mAnimate = new Runnable() {
		@Override
		public void run() {
			boolean more = mScroller.computeScrollOffset();
			doScroll(mScroller.getCurrY() - mLastY);
			mLastY = mScroller.getCurrY();
			if (more) {
				postDelayed(this, 16);
			} else {
				justify();
			}
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				removeCallbacks(mAnimate);
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				doScroll(-distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				int row = getItemDimension();
				int pos = (int) (mCurrentItem * row - mOffset);
				int max = Integer.MAX_VALUE / 2;
				mLastY = 0;
				mScroller.fling(0, 0, 0, (int) velocityY, 0, 0, mCyclic ? -max : pos - (mAdapter.getItemsCount() - 1) * row, mCyclic ? max : pos);
				postDelayed(mAnimate, 16);
				return true;
			}
		});
	}

	/** 每一项的高度(px) */
	protected abstract int getItemDimension();

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		mAdapter = adapter;
		mCurrentItem = Math.min(mCurrentItem, Math.max(0, adapter.getItemsCount() - 1));
		mOffset = 0;
		requestLayout();
		invalidate();
	}

	/** 超出范围时：循环则取模，否则不变 */
	public void setCurrentItem(int index) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!mCyclic) {
				return;
			}
			index = (index % count + count) % count;
		}
		mCurrentItem = index;
		mOffset = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		invalidate();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return false;
		}
		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (!mDetector.onTouchEvent(event) && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
			justify();
		}
		return true;
	}

	private void startScrolling() {
		if (!mScrolling) {
			mScrolling = true;
			for (OnWheelScrollListener l : mListeners) {
				l.onScrollingStarted(this);
			}
		}
	}

	/** 移动delta(px)，越过半项即换到相邻项 */
	private void doScroll(float delta) {
		int count = mAdapter.getItemsCount();
		float half = getItemDimension() / 2f;
		mOffset += delta;
		while (mOffset > half && (mCyclic || mCurrentItem > 0)) {
			mOffset -= 2 * half;
			mCurrentItem = (mCurrentItem - 1 + count) % count;
		}
		while (mOffset < -half && (mCyclic || mCurrentItem < count - 1)) {
			mOffset += 2 * half;
			mCurrentItem = (mCurrentItem + 1) % count;
		}
		mOffset = Math.max(-half, Math.min(half, mOffset));
		invalidate();
	}

	/** 回到当前项的正中，停稳后通知滚动结束 */
	private void justify() {
		int offset = Math.round(mOffset);
		if (offset != 0) {
			mLastY = 0;
			mScroller.startScroll(0, 0, 0, -offset, 200);
			postDelayed(mAnimate, 16);
			return;
		}
		mOffset = 0;
		invalidate();
		if (mScrolling) {
			mScrolling = false;
			for (OnWheelScrollListener l : mListeners) {
				l.onScrollingFinished(this);
			}
		}
	}
}
