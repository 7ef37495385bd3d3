package com.prinero.lib.codetail.animation.arcanimator;

/** 圆弧凸向运动方向的哪一边 */
public enum Side {
	LEFT, RIGHT
}
