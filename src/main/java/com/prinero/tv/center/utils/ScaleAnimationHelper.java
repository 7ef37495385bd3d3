/*
 * Lazily created singleton that wraps ViewPropertyAnimator scale animations. Every animation goes
 * through scaleTo, which cancels any running one, makes the view visible and animates over 300 ms.
 * A target scale of zero hides the view once the animation ends. The S/F variants move between
 * full size and 0.7.
 */
package com.prinero.tv.center.utils;

import android.view.View;
import android.widget.ImageView;

/**
 * 详情页图标的缩放动画: Out 放大显示, In 缩小(到0则隐藏), Hide 立即隐藏;
 * S/F 用于头像和公司logo互换: 选中的放大到原大小, 另一个缩小。
 */
public class ScaleAnimationHelper {
	private static final long DURATION = 300;
	private static final float SMALL = 0.7f;
	private static ScaleAnimationHelper instance;

	private ScaleAnimationHelper() {
	}

	public static synchronized ScaleAnimationHelper getInstance() {
		if (instance == null) {
			instance = new ScaleAnimationHelper();
		}
		return instance;
	}

	private void scaleTo(final View view, final float scaleX, final float scaleY) {
		// Cancelling first lets a new target replace a half-run animation, and a cancelled
		// animation does not run its end action. So a quick In followed by Out ends visible.
		view.animate().cancel();
		view.setVisibility(View.VISIBLE);
		view.animate().scaleX(scaleX).scaleY(scaleY).setDuration(DURATION).withEndAction(new Runnable() {
			@Override
			public void run() {
				if (scaleX == 0 || scaleY == 0) {
					view.setVisibility(View.INVISIBLE);
				}
			}
		}).start();
	}

	public void ScaleOutAnimation(ImageView view) {
		// A hidden view starts from scale 0 so it grows in from nothing, while a visible one grows
		// from its current scale.
		if (view.getVisibility() != View.VISIBLE) {
			view.setScaleX(0);
			view.setScaleY(0);
		}
		scaleTo(view, 1, 1);
	}

	public void ScaleInAnimation(ImageView view) {
		scaleTo(view, 0, 0);
	}

	public void ScaleHideAnimation(ImageView view) {
		view.animate().cancel();
		view.setScaleX(0);
		view.setScaleY(0);
		view.setVisibility(View.INVISIBLE);
	}

	/** 纵向展开显示 */
	public void ScaleOutYAnimation(View view) {
		view.setScaleY(0);
		scaleTo(view, 1, 1);
	}

	public void ScaleOutAnimationS(View view) {
		scaleTo(view, 1, 1);
	}

	public void ScaleInAnimationS(ImageView view) {
		scaleTo(view, SMALL, SMALL);
	}

	public void ScaleInAnimationF(View view) {
		scaleTo(view, SMALL, SMALL);
	}

	public void ScaleOutAnimationF(ImageView view) {
		scaleTo(view, 1, 1);
	}
}
