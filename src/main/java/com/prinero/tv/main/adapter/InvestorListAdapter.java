/*
 * Binds InvestorListBean.Investor items into investor rows: avatar, name with position, identity
 * badge, company, investment stage and field, and an optional reason line. Rows are recycled with
 * a ViewHolder kept in the view tag, and items split into two view types by whether isfollowed is
 * "1". Binding runs inside one try block, so an exception only prints its stack trace and leaves
 * the rest of that row unbound.
 */
package com.prinero.tv.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.tv.R;
import com.prinero.tv.domain.InvestorListBean;
import com.prinero.tv.main.util.HtmlUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;

/**
 * 投资人
 */
public class InvestorListAdapter<T> extends BaseListAdapter<T> {

	public InvestorListAdapter(Context context, int listkey) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Any item whose isfollowed is not exactly "1", or that is not an Investor, gets type 0;
		// both types inflate the same layout.
		T t = datas.get(position);
		if (t instanceof InvestorListBean.Investor
				&& "1".equals(((InvestorListBean.Investor) t).isfollowed)) {
			return 1;
		} else {
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.main_investor_list_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (datas.get(position) instanceof InvestorListBean.Investor) {
			InvestorListBean.Investor investor = (InvestorListBean.Investor) datas
					.get(position);
			if (investor != null) {
				try {
					// Comparing against the URL stored in the tag skips reloading when a recycled
					// row already shows this avatar.
					if (!investor.avatar.equals(viewHolder.mInvestorUserIconIv
							.getTag())) {
						viewHolder.mInvestorUserIconIv.setTag(investor.avatar);
						ImagerLoaderUtils.getInstance().loaderIamge(
								investor.avatar, viewHolder.mInvestorUserIconIv);
					}
					viewHolder.mInvestorUserNameTv.setText(HtmlUtils
							.getInstance().HtmlFormatColor(
									investor.nickname + " ", "#222222",
									" | " + investor.position, "#888888"));
					// "1" and "2" select the two badge drawables; other values hide the badge with
					// INVISIBLE, so it still takes up space in the row.
					if ("1".equals(investor.identity)) {
						viewHolder.mInvestorUserTagIv.setVisibility(View.VISIBLE);
						viewHolder.mInvestorUserTagIv
								.setBackgroundResource(R.drawable.center_detail_user_entrepreneur_tag);
					} else if ("2".equals(investor.identity)) {
						viewHolder.mInvestorUserTagIv.setVisibility(View.VISIBLE);
						viewHolder.mInvestorUserTagIv
								.setBackgroundResource(R.drawable.center_detail_user_investor_tag);
					} else {
						viewHolder.mInvestorUserTagIv.setVisibility(View.INVISIBLE);
					}
					// The company is passed with an empty second part, so only the company text
					// carries content.
					viewHolder.mInvestorUserPositionTv.setText(HtmlUtils
							.getInstance().HtmlFormatColor(
									investor.company + " ", "#222222", "",
									"#BF6C71"));
					// Fixed prefixes are followed by the raw stage and industry strings; a null
					// value is shown as "null".
					viewHolder.mInvestorUserStageTv.setText("投资阶段："
							+ investor.stage);
					viewHolder.mInvestorUserZoneTV.setText("投资领域："
							+ investor.industry);
					// Visibility and text are both reset in each branch, since the holder may come
					// from a row that had a reason.
					if (!isStringEmpty(investor.reason)) {
						viewHolder.mInvestorUserTipTV.setVisibility(View.VISIBLE);
						viewHolder.mInvestorUserTipTV.setText(" "	+ investor.reason);
					} else {
						viewHolder.mInvestorUserTipTV.setVisibility(View.GONE);
						viewHolder.mInvestorUserTipTV.setText("");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return convertView;
	}

	static class ViewHolder {
		/**
		 * 用户项目列表布局
		 */
		public SelectableRoundedImageView mInvestorUserIconIv;
		public ImageView mInvestorUserTagIv;
		public TextView mInvestorUserPositionTv;
		public TextView mInvestorUserNameTv;
		public TextView mInvestorUserZoneTV;
		public TextView mInvestorUserStageTv;
		public TextView mInvestorUserTipTV;
		public OnClickTagFlowLayout mInvestorUserTagsOCTF;

		public ViewHolder(View convertView) {
			this.mInvestorUserIconIv = (SelectableRoundedImageView) convertView
					.findViewById(R.id.investor_user_icon_iv);
			this.mInvestorUserTagIv = (ImageView) convertView
					.findViewById(R.id.investor_user_tag_iv);
			// The field named mInvestorUserPositionTv is found by the company text view id and is
			// the one getView fills with the company.
			this.mInvestorUserPositionTv = (TextView) convertView
					.findViewById(R.id.investor_user_company_tv);
			this.mInvestorUserNameTv = (TextView) convertView
					.findViewById(R.id.investor_user_name_tv);
			this.mInvestorUserZoneTV = (TextView) convertView
					.findViewById(R.id.investor_user_zone);
			this.mInvestorUserStageTv = (TextView) convertView
					.findViewById(R.id.investor_user_stage);
			this.mInvestorUserTipTV = (TextView) convertView
					.findViewById(R.id.investor_user_tip);
			this.mInvestorUserTagsOCTF = (OnClickTagFlowLayout) convertView
					.findViewById(R.id.investor_user_tags_octf);
		}


	}

}
