/*
 * Builds one view per financing round for a flow layout, showing stage, amount and time. Each view
 * also holds a nested OnClickTagFlowLayout that lists the round's investors by logo and name.
 * initInvestorsTFLData gives that inner layout its own TagAdapter over financing.investor. A tap
 * on an investor tag looks up the same list by position and opens CenterCompanyDetailActivity with
 * the investor's investor field as "cid".
 */
package com.prinero.tv.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.OnClickTagFlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterCompanyDetailActivity;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.utils.ImagerLoaderUtils;

import java.util.List;

public class CenterDtailFinancingListAdpter extends
		TagAdapter<ProjectDetailItemBean.Financing> {

	private Context context;

	public CenterDtailFinancingListAdpter(Context context,
			List<ProjectDetailItemBean.Financing> datas) {
		super(datas);
		this.context = context;
	}

	/**
	 * The context parameter shadows the field of the same name. Each investor tag is inflated
	 * against the inner flow layout without being attached, and the layout attaches it when the
	 * adapter is set.
	 */
	private void initInvestorsTFLData(
			final OnClickTagFlowLayout mCenterDetailInvestorsTFL,
			Context context, List<ProjectDetailItemBean.Investor> investors) {

		final LayoutInflater mInflater = LayoutInflater.from(context);
		TagAdapter<ProjectDetailItemBean.Investor> tagAdapter = new TagAdapter<ProjectDetailItemBean.Investor>(investors) {

			@Override
			public View getView(FlowLayout parent, int position,
					ProjectDetailItemBean.Investor investor) {

				View mFinancingTag = mInflater
						.inflate(
								R.layout.center_detail_project_financing_item_investor_item,
								mCenterDetailInvestorsTFL, false);
				TextView mFinancingName = (TextView) mFinancingTag
						.findViewById(R.id.center_detail_project_financing_name);
				ImageView mFinancingLogo = (ImageView) mFinancingTag
						.findViewById(R.id.center_detail_project_financing_logo);
				// A null logo is skipped, so the tag view still gets its name.
				try {
					if (investor.logo != null && !investor.logo.equals(mFinancingLogo
							.getTag())) {
						// The tag view has just been inflated, so its tag is unset and any
						// non-null logo is loaded. The logo URL is stored as the tag.
						mFinancingLogo.setTag(investor.logo);
						ImagerLoaderUtils.getInstance()
								.loaderIamge(investor.logo,mFinancingLogo, true);
					}
					mFinancingName.setText(investor.name);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return mFinancingTag;
			}
		};
		mCenterDetailInvestorsTFL.setAdapter(tagAdapter);

	}

	@Override
	public View getView(FlowLayout parent, int position,
			final ProjectDetailItemBean.Financing financing) {
		View convertView = LayoutInflater.from(context).inflate(
				R.layout.center_detail_project_financing_item, parent, false);
		ViewHolderInvestor holder = new ViewHolderInvestor();
		holder.mCenterDetailInvestorStageTV = (TextView) convertView
				.findViewById(R.id.center_detail_financing_stage);
		holder.mCenterDetailInvestorTimeTV = (TextView) convertView
				.findViewById(R.id.center_detail_financing_time);
		holder.mCenterDetailInvestorAmountTV = (TextView) convertView
				.findViewById(R.id.center_detail_financing_amount);
		holder.mCenterDetailInvestorsTFL =  (OnClickTagFlowLayout) convertView
				.findViewById(R.id.center_detail_financing_investors);


		// The stage is shown through its getDvalue text. This line sits outside the try below, so
		// it is not covered by its catch.
		holder.mCenterDetailInvestorStageTV.setText(financing.stage.getDvalue());
		holder.mCenterDetailInvestorAmountTV.setText(financing.amount );
		holder.mCenterDetailInvestorTimeTV.setText(financing.financingtime);
		// A failure while building the investor tags or the listener is logged, and the round's
		// view is still returned.
		try {
			initInvestorsTFLData(holder.mCenterDetailInvestorsTFL,
					context, financing.investor);
			holder.mCenterDetailInvestorsTFL
					.setOnTagClickListener(new OnClickTagFlowLayout.OnTagClickListener() {

						@Override
						public boolean onTagClick(View view, int position,
								FlowLayout parent) {
							// The position indexes financing.investor, the same list passed to the
							// inner adapter, so tag positions match list entries.
							ProjectDetailItemBean.Investor bean = financing.investor
									.get(position);
							Intent intent = new Intent(context,
									CenterCompanyDetailActivity.class);
							intent.putExtra("cid", bean.investor);
							context.startActivity(intent);

							return true;
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}

		return convertView;
	}

	/**
	 * Holds only the lookups of the row being built. It is never set as a tag or reused.
	 */
	class ViewHolderInvestor {
		public OnClickTagFlowLayout mCenterDetailInvestorsTFL;
		//融资阶段
		public TextView mCenterDetailInvestorStageTV;
		public TextView mCenterDetailInvestorAmountTV;
		public TextView mCenterDetailInvestorTimeTV;
	}
}
