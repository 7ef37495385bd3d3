/*
 * Binds a list holding CompanyBean.Company or SchoolBean.School items into one recycled row layout
 * with a logo and a name. Each row reuses its ViewHolder through the view tag. A company logo is
 * reloaded only when its URL differs from the one stored on the ImageView.
 */
package com.prinero.tv.main.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.CompanyBean;
import com.prinero.tv.domain.SchoolBean;
import com.prinero.tv.utils.ImagerLoaderUtils;

public class CompanyListAdapter<T> extends BaseListAdapter<T> {
	public CompanyListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.company_list_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.mCompanyLogoIV = (ImageView) convertView
					.findViewById(R.id.company_list_logo_imageview);
			viewHolder.mCompanyNameTV = (TextView) convertView
					.findViewById(R.id.company_list_name_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (datas.get(position) instanceof CompanyBean.Company) {
			CompanyBean.Company company = (CompanyBean.Company) datas
					.get(position);
			if (company != null) {
				viewHolder.mCompanyNameTV.setText(company.name);
				// The ImageView tag holds the last logo URL it was given, so a recycled row
				// showing the same company skips a fresh image load.
				if (!company.logo.equals(viewHolder.mCompanyLogoIV.getTag())) {
					viewHolder.mCompanyLogoIV.setTag(company.logo);
					ImagerLoaderUtils.getInstance().loaderIamge(company.logo,
							viewHolder.mCompanyLogoIV, true);
				}
			}
		} else if (datas.get(position) instanceof SchoolBean.School) {
			SchoolBean.School school = (SchoolBean.School) datas.get(position);
			if (school != null) {
				// Schools have no logo, so dvalue is shown as the name and the image view is
				// hidden.
				viewHolder.mCompanyNameTV.setText(school.dvalue);
				viewHolder.mCompanyLogoIV.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	static class ViewHolder {
		public ImageView mCompanyLogoIV;
		public TextView mCompanyNameTV;
	}
}
