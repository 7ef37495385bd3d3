/*
 * A ListView without dividers that swallows move events, so the list cannot scroll. A tap is only
 * let through when the finger is released over the same row it went down on.
 */
package com.prinero.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollDisabledListView extends ListView {
	
	/**
	 * Row under the finger at ACTION_DOWN, compared again at ACTION_UP or ACTION_CANCEL.
	 */
	private int mPosition;

    public ScrollDisabledListView(Context context)
    {
        super(context);
        setDividerHeight(0);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setDividerHeight(0);
    }

    public ScrollDisabledListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        setDividerHeight(0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked() & MotionEvent.ACTION_MASK;
        if(action == MotionEvent.ACTION_DOWN) {
            mPosition = pointToPosition((int) ev.getX(), (int) ev.getY());// 触摸起始点对应position
        } else if (action == MotionEvent.ACTION_MOVE) {
        	// 屏蔽滑动
        	return true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ) {
            // A release over a different row, or outside any row where pointToPosition gives
            // INVALID_POSITION, clears the pressed state and consumes the event without passing it
            // to the ListView, so no item click fires.
            if (pointToPosition((int) ev.getX(), (int) ev.getY()) != mPosition) {
            	setPressed(false);
        		invalidate();
        		return true;
            }
            super.dispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

}
