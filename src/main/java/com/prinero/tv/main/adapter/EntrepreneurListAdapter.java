/*
 * Binds InvestorListBean.Investor items into rows showing avatar, name and position, one project's
 * name, summary and stage, an identity badge, an optional reason line, and two tag strips. getView
 * fills a ViewHolder cached on the row's tag, then hands tag lists to the two init helpers. Each
 * helper builds a TagAdapter capped at three entries for an OnClickTagFlowLayout. All binding sits
 * in one try block, so an exception from any field stops that row's binding at that point and is
 * only printed.
 */
package com.prinero.tv.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.domain.InvestorListBean;
import com.prinero.tv.main.util.HtmlUtils;
import com.prinero.tv.utils.ImagerLoaderUtils;

import java.util.ArrayList;
import java.util.List;

public class EntrepreneurListAdapter<T> extends BaseListAdapter<T> {

	public EntrepreneurListAdapter(Context context, int listkey) {
		super(context);
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		T t = datas.get(position);
		if (t instanceof InvestorListBean.Investor
				&& "1".equals(((InvestorListBean.Investor) t).isfollowed)) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * 初始化投资人标签，最多显示三个
	 */
	private void initInvestorUserTagData(
			final OnClickTagFlowLayout mMainlisUserTagTFL, Context context,
			List<String> tags) {
		List<String> usertags = new ArrayList<String>();
		final LayoutInflater mInflater = LayoutInflater.from(context);
		// Only the first three tags are copied; for example, five tags show indices 0 to 2. With
		// three or fewer, the given list itself is used, not a copy.
		if (tags.size() > 3) {
			usertags.add(tags.get(0));
			usertags.add(tags.get(1));
			usertags.add(tags.get(2));
		} else {
			usertags = tags;
		}
		TagAdapter<String> tagAdapter = new TagAdapter<String>(usertags) {

			@Override
			public View getView(FlowLayout parent, int position, String t) {
				// The view is inflated with attachToRoot false, so its layout params are resolved
				// against the flow layout while the view is only returned, not added here.
				TextView mUserTag = (TextView) mInflater.inflate(
						R.layout.main_list_item_user_tag_item,
						mMainlisUserTagTFL, false);
				mUserTag.setText(t);
				return mUserTag;
			}
		};
		mMainlisUserTagTFL.setAdapter(tagAdapter);
	}

	/**
	 * 初始化项目行业标签，最多显示三个
	 */
	private void initInvestorUserProjectIndustryData(
			final OnClickTagFlowLayout mMainlisUserTagTFL, Context context,
			List<String> tags) {
		List<String> usertags = new ArrayList<String>();
		final LayoutInflater mInflater = LayoutInflater.from(context);
		// Same three-tag cap as initInvestorUserTagData; only the layout used for each tag
		// differs.
		if (tags.size() > 3) {
			usertags.add(tags.get(0));
			usertags.add(tags.get(1));
			usertags.add(tags.get(2));
		} else {
			usertags = tags;
		}
		TagAdapter<String> tagAdapter = new TagAdapter<String>(usertags) {

			@Override
			public View getView(FlowLayout parent, int position, String t) {
				TextView mUserTag = (TextView) mInflater
						.inflate(
								R.layout.main_list_item_user_project_industry_tag_item,
								mMainlisUserTagTFL, false);
				mUserTag.setText(t);
				return mUserTag;
			}
		};
		mMainlisUserTagTFL.setAdapter(tagAdapter);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.main_entrepreneur_list_item, null);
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
					// The avatar URL kept in the image view's tag prevents reloading the same
					// picture when a recycled row is rebound to the same investor.
					if (!investor.avatar.equals(viewHolder.mInvestorUserIconSRIV
							.getTag())) {
						viewHolder.mInvestorUserIconSRIV
								.setTag(investor.avatar);
						ImagerLoaderUtils.getInstance().loaderIamge(
								investor.avatar,
								viewHolder.mInvestorUserIconSRIV);
					}
					viewHolder.mInvestorUserNamePositionTv.setText(HtmlUtils
							.getInstance().HtmlFormatColor(
									investor.nickname + " ", "#222222",
									" | " + investor.position, "#888888"));
					viewHolder.mInvestorUserProjectNameTV
							.setText(investor.projects.name);
					viewHolder.mInvestorUserProjectSummaryTV
							.setText(HtmlUtils
									.getInstance()
									.HtmlFormatColor("| ", "#888888",
											investor.projects.summary, "#5a5a5a"));
					// Identity "1" and "2" pick one of two badge drawables; any other value,
					// including null, hides the badge but keeps its space (INVISIBLE).
					if ("1".equals(investor.identity)) {
						viewHolder.mInvestorUserTagsTV.setVisibility(View.VISIBLE);
						viewHolder.mInvestorUserTagsTV
								.setBackgroundResource(R.drawable.center_detail_user_entrepreneur_tag);
					} else if ("2".equals(investor.identity)) {
						viewHolder.mInvestorUserTagsTV.setVisibility(View.VISIBLE);
						viewHolder.mInvestorUserTagsTV
								.setBackgroundResource(R.drawable.center_detail_user_investor_tag);
					} else {
						viewHolder.mInvestorUserTagsTV
								.setVisibility(View.INVISIBLE);
					}
					// Status text and stage are joined with no separator, and a null part appears
					// as "null".
					viewHolder.mInvestorUserProjectStageTV.setText(investor.projects.fstatusstr +investor.projects.stage);
					
					// Both branches set visibility and text because the row may be recycled from
					// one that showed a reason.
					if (!isStringEmpty(investor.reason)) {
						viewHolder.mInvestorUserTipTV.setVisibility(View.VISIBLE);
						viewHolder.mInvestorUserTipTV.setText(" "	+ investor.reason);
					} else {
						viewHolder.mInvestorUserTipTV.setVisibility(View.GONE);
						viewHolder.mInvestorUserTipTV.setText("");
					}
					
					// Project tags are shown only when there are at least two; with zero or one,
					// the user's own tags are shown instead. For example, a project with tags [A]
					// shows usertags.
					if (investor.projects.tags.size() > 1) {
						initInvestorUserTagData(viewHolder.mInvestorUserTagsOCTF,
								context, investor.projects.tags);
					} else {
						initInvestorUserTagData(viewHolder.mInvestorUserTagsOCTF,
								context, investor.usertags);
					}
					initInvestorUserProjectIndustryData(
							viewHolder.mInvestorProjectTagsOCTF, context,
							investor.projects.industry);
				} catch (Exception e) {
					// Fields bound before the failing step keep their new values, and later ones
					// keep whatever the recycled view last showed.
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
		public SelectableRoundedImageView mInvestorUserIconSRIV;
		public ImageView mInvestorUserTagsTV;
		public TextView mInvestorUserNamePositionTv;
		public TextView mInvestorUserProjectNameTV;
		public TextView mInvestorUserProjectSummaryTV;
		public TextView mInvestorUserProjectStageTV;
		public TextView mInvestorUserTipTV;
		public OnClickTagFlowLayout mInvestorUserTagsOCTF;
		public OnClickTagFlowLayout mInvestorProjectTagsOCTF;

		public ViewHolder(View convertView) {
			this.mInvestorUserIconSRIV = (SelectableRoundedImageView) convertView
					.findViewById(R.id.investor_user_icon_iv);
			this.mInvestorUserTagsTV = (ImageView) convertView
					.findViewById(R.id.investor_user_tag_iv);
			this.mInvestorUserNamePositionTv = (TextView) convertView
					.findViewById(R.id.investor_user_name_position_tv);
			this.mInvestorUserProjectNameTV = (TextView) convertView
					.findViewById(R.id.investor_user_project_name_tv);
			this.mInvestorUserProjectSummaryTV = (TextView) convertView
					.findViewById(R.id.investor_user_project_summary);
			this.mInvestorUserProjectStageTV = (TextView) convertView
					.findViewById(R.id.investor_user_project_stage);
			this.mInvestorUserTipTV = (TextView) convertView.findViewById(R.id.investor_user_tip);
			this.mInvestorUserTagsOCTF = (OnClickTagFlowLayout) convertView
					.findViewById(R.id.investor_user_tags_octf);
			this.mInvestorProjectTagsOCTF = (OnClickTagFlowLayout) convertView
					.findViewById(R.id.investor_user_project_tags);
		}
	}

}
