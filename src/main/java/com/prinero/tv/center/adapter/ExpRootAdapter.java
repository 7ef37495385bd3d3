/*
 * Renders each job or education entry as one row in a FlowLayout, for the experience lists of a
 * center detail page. The FlowLayout asks getView for each position. The row's name, subtitle and
 * time texts come from whichever of the two bean types the item is, and the connector views above
 * the first row and below the last are hidden.
 */
package com.prinero.tv.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.domain.CenterDetailBean;

import java.util.List;

public class ExpRootAdapter<T> extends TagAdapter<T> {

	/**
	 * Only used to get a LayoutInflater for each row.
	 */
	private Context context;

	public ExpRootAdapter(List<T> datas, Context context) {
		super(datas);
		this.context = context;
	}

	@Override
	public View getView(FlowLayout parent, int position, T t) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		EXPViewHolder holder = null;
		View convertView = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.center_detail_exp_foot_item, parent, false);
			holder = new EXPViewHolder();
			holder.mExpUpLineV = convertView.findViewById(R.id.exp_up_line);
			holder.mExpDownLineV = convertView.findViewById(R.id.exp_down_line);
			holder.mExpNameTv = (TextView) convertView
					.findViewById(R.id.tv_center_detail_exp_name);
			holder.mExpIntroTv = (TextView) convertView
					.findViewById(R.id.tv_center_detail_exp_intro);
			holder.mExpTimeTv = (TextView) convertView
					.findViewById(R.id.tv_center_detail_exp_time);
			convertView.setTag(holder);
		} else {
			holder = (EXPViewHolder) convertView.getTag();
		}
		// INVISIBLE rather than GONE keeps the row's layout space. With three items, position 0
		// hides its up line and position 2 its down line; a single item hides both.
		if (position == 0) {
			holder.mExpUpLineV.setVisibility(View.INVISIBLE);
		}
		if (position == getCount() - 1) {
			holder.mExpDownLineV.setVisibility(View.INVISIBLE);
		}
		// Both bean types fill the same three views: name, subtitle and time. Items of any other
		// type leave the three texts at their layout defaults.
		if (t instanceof CenterDetailBean.Job) {
			CenterDetailBean.Job job = (CenterDetailBean.Job) t;
			holder.mExpNameTv.setText(job.name);
			holder.mExpIntroTv.setText(job.position);
			// String concatenation turns a null time into the text "null", so starttime "2015"
			// with a null endtime shows "2015-null".
			holder.mExpTimeTv.setText(job.starttime + "-" + job.endtime);
		} else if (t instanceof CenterDetailBean.Education) {
			CenterDetailBean.Education edu = (CenterDetailBean.Education) t;
			holder.mExpNameTv.setText(edu.name);
			holder.mExpIntroTv.setText(edu.major);
			holder.mExpTimeTv.setText(edu.starttime + "-" + edu.endtime);
		}
		return convertView;
	}

	static class EXPViewHolder {
		private View mExpUpLineV;
		private View mExpDownLineV;
		private TextView mExpNameTv;// 职业或者学历标题
		private TextView mExpIntroTv;// 学历或职位
		private TextView mExpTimeTv;// 具体时间
	}
}
