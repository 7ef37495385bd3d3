package com.prinero.lib.codetail.animation.arcanimator;

import android.view.View;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

/**
 * 让视图的中心沿圆弧移动到(endX, endY)，degree是圆弧的圆心角（度）
 */
public class ArcAnimator {

	private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);

	private ArcAnimator(final View target, float endX, float endY, float degree, Side side) {
		float startX = ViewHelper.getX(target) + target.getWidth() / 2f;
		float startY = ViewHelper.getY(target) + target.getHeight() / 2f;
		float dx = endX - startX, dy = endY - startY;
		double halfChord = Math.hypot(dx, dy) / 2;
		double halfAngle = Math.toRadians(degree) / 2;
		final double radius = halfChord / Math.sin(halfAngle);
		// 圆心在弦中点的法线上，离中点 halfChord / tan(halfAngle)
		double offset = (side == Side.LEFT ? 1 : -1) / Math.tan(halfAngle) / 2;
		final double centerX = (startX + endX) / 2 - dy * offset;
		final double centerY = (startY + endY) / 2 + dx * offset;
		final double startAngle = Math.atan2(startY - centerY, startX - centerX);
		double sweep = Math.atan2(endY - centerY, endX - centerX) - startAngle;
		final double sweepAngle = Math.atan2(Math.sin(sweep), Math.cos(sweep));
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				double angle = startAngle + sweepAngle * animation.getAnimatedFraction();
				ViewHelper.setX(target, (float) (centerX + radius * Math.cos(angle)) - target.getWidth() / 2f);
				ViewHelper.setY(target, (float) (centerY + radius * Math.sin(angle)) - target.getHeight() / 2f);
			}
		});
	}

	public static ArcAnimator createArcAnimator(View target, float endX, float endY, float degree, Side side) {
		return new ArcAnimator(target, endX, endY, degree, side);
	}

	public ArcAnimator setDuration(long duration) {
		mAnimator.setDuration(duration);
		return this;
	}

	public void addListener(Animator.AnimatorListener listener) {
		mAnimator.addListener(listener);
	}

	public void start() {
		mAnimator.start();
	}

	public void cancel() {
		mAnimator.cancel();
	}
}
