package kankan.wheel.widget;

/** Stand-in for android-wheel's kankan.wheel.widget.OnWheelChangedListener: the current item changed. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
