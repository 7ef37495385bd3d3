package kankan.wheel.widget.adapters;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for android-wheel's kankan.wheel.widget.adapters.AbstractWheelTextAdapter: each item is
 * the given layout (or, with item resource 0, a centred TextView) showing getItemText(index) in the
 * TextView with the item text resource id (0: the item view itself).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
	protected Context context;
	protected int itemResourceId;
	protected int itemTextResourceId;
	private int textSize = 24;

	protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
		this.context = context;
		itemResourceId = itemResource;
		itemTextResourceId = itemTextResource;
	}

	public void setItemTextResource(int itemTextResourceId) {
		this.itemTextResourceId = itemTextResourceId;
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	protected abstract CharSequence getItemText(int index);

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// Item resource 0 builds a plain TextView here, while in android-wheel 0 is
			// NO_RESOURCE, for which no view is made, and a TextView comes from
			// TEXT_VIEW_ITEM_RESOURCE (-1) instead.
			view = itemResourceId == 0 ? new TextView(context)
					: LayoutInflater.from(context).inflate(itemResourceId, parent, false);
		}
		TextView text = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
		if (itemResourceId == 0) {
			text.setGravity(Gravity.CENTER);
			text.setTextSize(textSize);
		}
		text.setText(getItemText(index));
		return view;
	}
}
