package com.prinero.lib.codetail.animation;

import com.nineoldandroids.animation.Animator;

/**
 * 空实现的动画监听器，按需覆盖
 */
public class SimpleListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
