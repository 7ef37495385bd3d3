package com.prinero.lib.avi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * 动画指示器：从中心向外扩散、逐渐变淡的圆，每秒一次，可见时一直播放
 */
public class AVLoadingIndicatorView extends View {

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float phase = SystemClock.uptimeMillis() % 1000 / 1000f;
		mPaint.setColor(Color.GRAY);
		mPaint.setAlpha((int) (255 * (1 - phase)));
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * phase, mPaint);
		if (getVisibility() == VISIBLE) {
			postInvalidateOnAnimation();
		}
	}
}
