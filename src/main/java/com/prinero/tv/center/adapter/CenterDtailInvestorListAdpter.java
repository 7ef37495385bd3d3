/*
 * Builds one card per investor for a flow layout, showing logo, name and a type-dependent position
 * line and description. Type "1" shows typestr above the company and position, and its icon opens
 * CenterDetailActivity with the investor's id as "userid". Type "2" leaves the position empty,
 * shows typestr as the description, and its icon opens CenterCompanyDetailActivity with the
 * investor field as "cid". Any other type keeps the inflated texts and gets no icon listener.
 */
package com.prinero.tv.center.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.center.activity.CenterCompanyDetailActivity;
import com.prinero.tv.center.activity.CenterDetailActivity;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.utils.ImagerLoaderUtils;

import java.util.List;

public class CenterDtailInvestorListAdpter extends
		TagAdapter<ProjectDetailItemBean.Investor> {

	private Context context;

	public CenterDtailInvestorListAdpter(Context context, List<ProjectDetailItemBean.Investor> datas) {
		super(datas);
		this.context = context;
	}

	@Override
	public View getView(FlowLayout parent, int position, final ProjectDetailItemBean.Investor investor) {
		// convertView starts as null, so the else branch never runs and every call inflates a new
		// card.
		View convertView = null;
		LayoutInflater mInflater = LayoutInflater.from(context);
		ViewHolderTeam holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.center_detail_project_investor_item, parent, false);
			holder = new ViewHolderTeam();
			holder.mProjectTeamUserIcom = (ImageView) convertView.findViewById(R.id.iv_project_detail_user_icon);
			holder.mProjectTeamUserName = (TextView) convertView.findViewById(R.id.tv_project_detail_user_name);
			holder.mProjectTeamUserPostion = (TextView) convertView.findViewById(R.id.tv_project_detail_user_position);
			holder.mProjectTeamUserDecrible = (TextView) convertView.findViewById(R.id.tv_project_detail_user_describle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderTeam) convertView.getTag();
		}
		// A null logo is skipped; the image is loaded only when the tag differs from the logo
		// URL.
		if (investor.logo != null && !investor.logo.equals(holder.mProjectTeamUserIcom.getTag())) {
			holder.mProjectTeamUserIcom.setTag(investor.logo);
			ImagerLoaderUtils.getInstance().loaderIamge(investor.logo, holder.mProjectTeamUserIcom, true);
		}
		holder.mProjectTeamUserName.setText(investor.name);

		// Types are compared as strings, so a null or unknown type matches neither branch and the
		// icon is not clickable.
		if ("1".equals(investor.type)) {
			holder.mProjectTeamUserPostion.setText(investor.typestr);
			holder.mProjectTeamUserDecrible.setText(investor.company + " " + investor.position);
			holder.mProjectTeamUserIcom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, CenterDetailActivity.class);
					intent.putExtra("userid", investor.id);
					context.startActivity(intent);
				}
			});
		} else if ("2".equals(investor.type)) {
			// Cleared explicitly so an institution card shows no position line.
			holder.mProjectTeamUserPostion.setText("");
			holder.mProjectTeamUserDecrible.setText(investor.typestr);
			holder.mProjectTeamUserIcom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, CenterCompanyDetailActivity.class);
					intent.putExtra("cid", investor.investor);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	class ViewHolderTeam {
		public ImageView mProjectTeamUserIcom;
		public TextView mProjectTeamUserName;
		public TextView mProjectTeamUserPostion;
		public TextView mProjectTeamUserDecrible;
	}

}
