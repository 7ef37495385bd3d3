package kankan.wheel.widget;

/** Stand-in for android-wheel's kankan.wheel.widget.OnWheelScrollListener: a drag of the wheel began or ended. */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
