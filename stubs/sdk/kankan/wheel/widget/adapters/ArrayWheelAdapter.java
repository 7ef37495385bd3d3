package kankan.wheel.widget.adapters;

import android.content.Context;

/** Stand-in for android-wheel's kankan.wheel.widget.adapters.ArrayWheelAdapter: the items of an array. */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
	private final T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context, 0, 0);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		// An index outside the array throws here, while android-wheel's ArrayWheelAdapter returns
		// null for it.
		return items[index].toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
