/*
 * Turns each Banner into one tag view for a flow layout, showing its time, title and status.
 * Status "0" reads as ended in gray, and any other value, null included, reads as in progress in
 * blue. Each call inflates a new view and fills it through a holder that lives only for that call.
 */
package com.prinero.tv.center.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.domain.CenterDetailBean;

import java.util.List;

public class CenterBannersListAdpter extends TagAdapter<CenterDetailBean.Banner> {

	private Context context;

	public CenterBannersListAdpter(Context context, List<CenterDetailBean.Banner> datas) {
		super(datas);
		this.context = context;
	}

	@Override
	public View getView(FlowLayout parent, int position, CenterDetailBean.Banner bannerInfo) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.center_detail_user_banners_list_item, parent, false);
		ViewHolderFoot viewHolderFoot = new ViewHolderFoot(convertView);
		viewHolderFoot.mCenterDetailBannersTime.setText(bannerInfo.time);
		viewHolderFoot.mCenterDetailBannersName.setText(bannerInfo.title);
		// Only the exact string "0" counts as ended. A null status falls into the in-progress
		// branch.
		if ("0".equals(bannerInfo.status)){
			viewHolderFoot.mCenterDetailBannersStatus.setText("已结束");	
			viewHolderFoot.mCenterDetailBannersStatus.setTextColor(Color.parseColor("#BABABA")); //已结束灰色	
		}else{
			viewHolderFoot.mCenterDetailBannersStatus.setText("进行中");
			viewHolderFoot.mCenterDetailBannersStatus.setTextColor(Color.parseColor("#8AAFC7")); //进行中蓝色	
		}

		return convertView;
	}

	/**
	 * Groups the three lookups for one inflated row. The holder is not stored as the view's tag,
	 * so it is rebuilt on every call.
	 */
	class ViewHolderFoot {
		public TextView mCenterDetailBannersName;
		public TextView mCenterDetailBannersStatus;
		public TextView mCenterDetailBannersTime;

		public ViewHolderFoot(View convertView) {
			mCenterDetailBannersName = (TextView) convertView
					.findViewById(R.id.tv_center_detail_banner_name);
			mCenterDetailBannersStatus= (TextView) convertView
					.findViewById(R.id.tv_center_detail_banner_status);
			mCenterDetailBannersTime= (TextView) convertView
					.findViewById(R.id.tv_center_detail_banner_time);
		}
	}
}
