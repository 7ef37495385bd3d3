/*
 * Binds a list of project details to rows that show a logo, a name and a summary. The caller
 * supplies the list and the context. getView reuses row views through ProjectViewHolder and fills
 * them from the project at each position.
 */
package com.prinero.tv.project;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.CenterDetailBean;
import com.prinero.tv.utils.ImagerLoaderUtils;

import java.util.List;

/**
 * 
 * @描述 项目适配器
 * 
 */
public class CenterProjectListAdapter extends BaseAdapter {

	private Context mContext;
	private List<CenterDetailBean.ProjectDetail> projects;

	public CenterProjectListAdapter(List<CenterDetailBean.ProjectDetail> projects, Context mContext) {
		this.projects = projects;
		this.mContext = mContext;
	}

	@Override public int getCount() {
		// A null list counts as empty, so the list view shows no rows and never asks getView for
		// one.
		return projects != null ? projects.size() : 0;
	}

	@Override public Object getItem(int position) {
		return projects != null ? projects.get(position) : null;
	}

	@Override public long getItemId(int position) {
		return position;
	}

	@Override public View getView(int position, View convertView, ViewGroup parent) {
		ProjectViewHolder holder;
		if (convertView == null) {
			// A row is inflated only when no recycled view is given, and its child views are
			// cached in the tag so reused rows skip the lookups.
			convertView = View.inflate(mContext, R.layout.center_detail_project_list_item, null);
			holder = new ProjectViewHolder();
			holder.mProjectNameTv = (TextView) convertView.findViewById(R.id.tv_project_name);
			holder.mProjectLogoIv = (ImageView) convertView.findViewById(R.id.iv_project_logo);
			holder.mProjectIntroTv = (TextView) convertView.findViewById(R.id.tv_project_intro);
			convertView.setTag(holder);
		} else {
			holder = (ProjectViewHolder) convertView.getTag();
		}
		CenterDetailBean.ProjectDetail projectDetail = projects.get(position);
		// The logo is requested on every bind with this project's logourl, so a recycled row is
		// pointed at the new project's image.
		ImagerLoaderUtils.getInstance().loaderIamge(projectDetail.logourl, holder.mProjectLogoIv, true);
		holder.mProjectNameTv.setText(projectDetail.name);
		holder.mProjectIntroTv.setText(projectDetail.summary);
		return convertView;
	}

	static class ProjectViewHolder {
		private TextView mProjectIntroTv;
		private TextView mProjectNameTv;
		private ImageView mProjectLogoIv;
	}
}
