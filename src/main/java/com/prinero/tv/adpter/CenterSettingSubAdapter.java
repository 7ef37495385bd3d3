/*
 * Builds one black text row per sub area of a single chosen area, labelled with the sub area's
 * dvalue and reusing rows through a ViewHolder in the view tag. Count, item and row all read
 * through area.get(areaPosition), so areaPosition must be a valid index into area. Because the
 * field is public, a caller can point the adapter at another area by changing it, and later
 * lookups follow the new index.
 */
package com.prinero.tv.adpter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.DictionariesBean;

import java.util.List;

/**
 * Lists the sub areas of the area at index areaPosition in the area list.
 */
public class CenterSettingSubAdapter extends BaseAdapter {

	Context context;
	List<DictionariesBean.Area> area;
	public int areaPosition;
	LayoutInflater layoutInflater;

	public CenterSettingSubAdapter(Context context, List<DictionariesBean.Area> area, int areaPosition) {
		super();
		this.context = context;
		this.area = area;
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.areaPosition = areaPosition;
	}

	@Override
	public int getCount() {
		// Example: if the area at areaPosition has 4 sub areas, the list shows 4 rows; an
		// out-of-range areaPosition throws here.
		return area.get(areaPosition).subArea.size();
	}

	@Override
	public Object getItem(int position) {
		return area.get(areaPosition).subArea.get(position);
	}

	@Override
	public long getItemId(int position) {
		// All rows share id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and tags a new row only when no recycled view is passed in.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_center_setting_sub_area, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.center_setting_sub_area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		DictionariesBean.SubArea subarea = area.get(areaPosition).subArea.get(position);
		holder.textView.setText(subarea.dvalue.toString());
		holder.textView.setTextColor(Color.BLACK);

		return convertView;
	}

	public static class ViewHolder {
		public TextView textView;
	}

}
