package com.prinero.lib.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * 竖直滚轮：中间一项为当前项，上下各显示若干项
 */
public class WheelVerticalView extends AbstractWheel {
	private static final int VISIBLE_ITEMS = 5;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelVerticalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
	}

	@Override
	protected int getItemDimension() {
		int h = getHeight() / VISIBLE_ITEMS;
		return h > 0 ? h : (int) (mPaint.getTextSize() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int row = (int) (mPaint.getTextSize() * 2);
		int w = 0;
		for (int i = 0; mAdapter != null && i < mAdapter.getItemsCount(); i++) {
			w = Math.max(w, (int) mPaint.measureText(mAdapter.getItemText(i).toString()));
		}
		setMeasuredDimension(resolveSize(w + row, widthMeasureSpec), resolveSize(row * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mAdapter == null || mAdapter.getItemsCount() == 0) {
			return;
		}
		int count = mAdapter.getItemsCount();
		int row = getItemDimension();
		float cy = getHeight() / 2f;
		mPaint.setColor(mAdapter.getTextColor());
		canvas.drawLine(0, cy - row / 2f, getWidth(), cy - row / 2f, mPaint);
		canvas.drawLine(0, cy + row / 2f, getWidth(), cy + row / 2f, mPaint);
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float base = -(fm.ascent + fm.descent) / 2;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = mCurrentItem + i;
			if (mCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			mPaint.setAlpha(i == 0 ? 255 : 102);
			canvas.drawText(mAdapter.getItemText(index).toString(), getWidth() / 2f, cy + i * row + mOffset + base, mPaint);
		}
	}
}
