/*
 * Renders investment cases as rows in a FlowLayout, one row per case with project name, stage and
 * time. The adapter is generic so that both the center detail and the company detail case beans
 * can be shown. getView picks the fields by the item's runtime type, and the two beans differ only
 * in which field supplies the time.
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
import com.prinero.tv.domain.CompanyDetailBean;

import java.util.List;

public class InvestmentCaseAdapter<T> extends TagAdapter<T> {

	/**
	 * Only used to get a LayoutInflater for each row.
	 */
	private Context context;

	public InvestmentCaseAdapter(List<T> datas, Context context) {
		super(datas);
		this.context = context;
	}

	@Override
	public View getView(FlowLayout parent, int position,T investmentCase) {
		View convertView = null;
		LayoutInflater mInflater = LayoutInflater.from(context);
		CasesViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.center_detail_investment_case_item, parent, false);
			holder = new CasesViewHolder();
			holder.mCaseNameTv = (TextView) convertView
					.findViewById(R.id.tv_center_detail_case_name);
			holder.mCaseStageTv = (TextView) convertView
					.findViewById(R.id.tv_center_detail_case_stage);
			holder.mCaseTimeTv = (TextView) convertView
					.findViewById(R.id.tv_center_detail_case_time);
			convertView.setTag(holder);
		} else {
			holder = (CasesViewHolder) convertView.getTag();
		}
		// A center case takes its time text from investtime.
		if (investmentCase instanceof CenterDetailBean.InvestmentCase) {
			CenterDetailBean.InvestmentCase investCase = (CenterDetailBean.InvestmentCase) investmentCase;
			holder.mCaseNameTv.setText(investCase.project_name);
			holder.mCaseStageTv.setText(investCase.stagestr);
			holder.mCaseTimeTv.setText(investCase.investtime);
		}
		// A company case takes its time text from ftime. The two checks are independent, and an
		// item of neither type keeps the layout's default texts.
		if (investmentCase instanceof CompanyDetailBean.CompanyInvestmentCase) {
			CompanyDetailBean.CompanyInvestmentCase investCase = (CompanyDetailBean.CompanyInvestmentCase) investmentCase;
			holder.mCaseNameTv.setText(investCase.project_name);
			holder.mCaseStageTv.setText(investCase.stagestr);
			holder.mCaseTimeTv.setText(investCase.ftime);
		}
		return convertView;
	}

	/**
	 * Holds the three text views of one row; it is stored as the row's tag.
	 */
	static class CasesViewHolder {
		private TextView mCaseNameTv;
		private TextView mCaseTimeTv;
		private TextView mCaseStageTv;
	}

}
