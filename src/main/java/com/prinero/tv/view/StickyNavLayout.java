package com.prinero.tv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prinero.tv.R;

/**
 * 竖直排列的 顶部(id_stickynavlayout_topview) + 指示条(id_stickynavlayout_indicator) + ViewPager(id_stickynavlayout_viewpager):
 * 上滑先把顶部滑走, 指示条停在顶上, 再由页面自己滚动; 页面滚到顶后下拉再把顶部拉回。setNoScroll(true) 时不滑动。
 */
public class StickyNavLayout extends LinearLayout {
	private View mTop;
	private View mNav;
	private ViewPager mViewPager;
	private boolean mNoScroll;
	private float mLastY;
	private final int mTouchSlop;

	public StickyNavLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTop = findViewById(R.id.id_stickynavlayout_topview);
		mNav = findViewById(R.id.id_stickynavlayout_indicator);
		mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (mViewPager != null && mNav != null) {
			int height = getMeasuredHeight() - mNav.getMeasuredHeight();
			ViewGroup.LayoutParams lp = mViewPager.getLayoutParams();
			if (lp.height != height) {
				lp.height = height;
				super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	public void setNoScroll(boolean noScroll) {
		mNoScroll = noScroll;
		if (noScroll) {
			scrollTo(0, 0);
		}
	}

	private int getTopHeight() {
		return mTop == null ? 0 : mTop.getMeasuredHeight();
	}

	private boolean pageCanScrollUp() {
		if (mViewPager == null) {
			return false;
		}
		for (int i = 0; i < mViewPager.getChildCount(); i++) {
			View page = mViewPager.getChildAt(i);
			if (page.getLeft() == mViewPager.getScrollX()) {
				return canScrollUp(page);
			}
		}
		return false;
	}

	private static boolean canScrollUp(View v) {
		if (v.canScrollVertically(-1)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) v;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (group.getChildAt(i).getVisibility() == VISIBLE && canScrollUp(group.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mNoScroll) {
			return super.onInterceptTouchEvent(ev);
		}
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = y - mLastY;
			if (Math.abs(dy) > mTouchSlop) {
				boolean topHidden = getScrollY() >= getTopHeight();
				if (!topHidden && (dy < 0 || getScrollY() > 0) || topHidden && dy > 0 && !pageCanScrollUp()) {
					mLastY = y;
					return true;
				}
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!mNoScroll) {
				scrollBy(0, (int) (mLastY - y));
			}
			mLastY = y;
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, Math.max(0, Math.min(y, getTopHeight())));
	}
}
