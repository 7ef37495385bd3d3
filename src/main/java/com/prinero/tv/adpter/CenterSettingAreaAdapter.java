/*
 * Feeds a list of areas into a list view, one row per area labelled with its dvalue text, reusing
 * row views through a ViewHolder kept in each view's tag. A caller marks one row through
 * setSelectedPosition, and getView gives that row a light gray background while the others stay
 * transparent. The text color chosen for the selected row is then replaced by black on every row,
 * so only the background shows the selection.
 */
package com.prinero.tv.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.DictionariesBean;

import java.util.List;

public class CenterSettingAreaAdapter extends BaseAdapter {
	Context context;
	List<DictionariesBean.Area>area;
	LayoutInflater inflater;
	int last_item;

	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int selectedPosition = -1;

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}
	
	public CenterSettingAreaAdapter(Context context, List<DictionariesBean.Area>area) {
		super();
		this.context = context;
		this.area = area;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return area.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index itself, not the Area object at that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means no recycled row is available, so a new row is inflated and its
		// holder stored; otherwise the stored holder is reused.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_center_setting_area, null);
			holder = new ViewHolder();
			holder.textView = (TextView)convertView.findViewById(R.id.center_setting_area);
			holder.layout = (LinearLayout)convertView.findViewById(R.id.center_setting_area_linearlayout);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		if (selectedPosition == position) {
			holder.textView.setTextColor(Color.BLUE);
			holder.layout.setBackgroundColor(Color.LTGRAY);
		} else {
			holder.textView.setTextColor(Color.WHITE);
			holder.layout.setBackgroundColor(Color.TRANSPARENT);
		}
		holder.textView.setText(area.get(position).dvalue.toString());
		// Replaces the color set above, so every row ends with black text.
		holder.textView.setTextColor(Color.BLACK);
		return convertView;
	}

	public static class ViewHolder {
		public LinearLayout layout;

		public TextView textView;
	}
}
