/*
 * Renders the feed entries of a project detail page as rows in a FlowLayout, each showing the
 * entry's time, title and type text. A row shows its loading-indicator view only when the entry
 * carries a usable link. The connector lines at the two ends of the list are hidden.
 */
package com.prinero.tv.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinero.lib.avi.AVLoadingIndicatorView;
import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.domain.ProjectDetailItemBean;

import java.util.List;

public class FootListAdpter extends TagAdapter<ProjectDetailItemBean.Feed> {

	/**
	 * Only used to get a LayoutInflater for each row.
	 */
	private Context context;

	public FootListAdpter(Context context,
			List<ProjectDetailItemBean.Feed> datas) {
		super(datas);
		this.context = context;
	}

	@Override
	public View getView(FlowLayout parent, int position,
			ProjectDetailItemBean.Feed feed) {
		View convertView = null;
		LayoutInflater mInflater = LayoutInflater.from(context);
		ViewHolderFoot holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.project_detail_summary_foot_item, parent, false);
			holder = new ViewHolderFoot();
			holder.mProjectFootTime = (TextView) convertView
					.findViewById(R.id.tv_project_detail_foot_time);
			holder.mProjectFootEvent = (TextView) convertView
					.findViewById(R.id.tv_project_detail_foot_event);
			holder.mProjectFootTag = (TextView) convertView
					.findViewById(R.id.tv_project_detail_foot_tag);
			holder.mProjectFootHot = (AVLoadingIndicatorView) convertView
					.findViewById(R.id.avl_project_detail_foot_hot);
			holder.mExpUpLineV = convertView.findViewById(R.id.exp_up_line);
			holder.mExpDownLineV = convertView.findViewById(R.id.exp_down_line);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolderFoot) convertView.getTag();
		}
		// Position 0 loses its upper connector and position getCount() - 1 its lower one; with a
		// single entry both go.
		if (position == 0) {
			holder.mExpUpLineV.setVisibility(View.INVISIBLE);
		}
		if (position == getCount() - 1) {
			holder.mExpDownLineV.setVisibility(View.INVISIBLE);
		}
		// A link counts only when it is non-null, non-empty and not the literal text "null"; for
		// example link "null" hides the indicator just like an empty one.
		if (feed.link != null && !TextUtils.isEmpty(feed.link)
				&& !"null".equals(feed.link)) {
			holder.mProjectFootHot.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE keeps the indicator's space, so rows with and without a link keep the same
			// width for their other views.
			holder.mProjectFootHot.setVisibility(View.INVISIBLE);
		}
		// The texts are set on every call, and TextView shows a null text as empty, so a missing
		// field clears its view.
		holder.mProjectFootEvent.setText(feed.title);
		holder.mProjectFootTime.setText(feed.feedtime);
		holder.mProjectFootTag.setText(feed.typestr);
		return convertView;
	}

	/**
	 * Holds the six child views found once per inflated row; it is stored as the row's tag.
	 */
	class ViewHolderFoot {
		public TextView mProjectFootTime;
		public TextView mProjectFootEvent;
		public TextView mProjectFootTag;
		public AVLoadingIndicatorView mProjectFootHot;
		public View mExpUpLineV;
		public View mExpDownLineV;
	}

}
