/*
 * List-adapter counterpart of the FlowLayout search binder, used for paged result lists, with row
 * recycling. The item's type chooses the layout to inflate when no convertView is supplied; a
 * supplied convertView is reused as is and its tagged ViewHolder is read. The same three binders
 * fill the six holder widgets for investors, projects and organisations. Because rows are
 * recycled, every binder sets the visibility of the lines it controls instead of relying on layout
 * defaults.
 */
package com.prinero.tv.search.activity.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.tv.R;
import com.prinero.tv.domain.InvestorListBean;
import com.prinero.tv.domain.SearchProjectResultBean;
import com.prinero.tv.main.adapter.BaseListAdapter;
import com.prinero.tv.utils.ImagerLoaderUtils;

public class SearchLoadMoreAdapter<T> extends BaseListAdapter<T> {


    public SearchLoadMoreAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The item is fetched once and its class alone selects the branch; the three checks are
        // separate ifs.
        T data = datas.get(position);
        if (data instanceof InvestorListBean.Investor) {
            ViewHolder viewHolder;
            // A fresh row gets its holder stored in the tag so later recycles skip the
            // findViewById calls.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.search_user_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // An exception while binding is printed and swallowed; the row is still returned,
            // possibly with fields left from the item it last showed.
            try {
                InvestorListBean.Investor user = (InvestorListBean.Investor) data;
                hanlerUserData(user, viewHolder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (data instanceof SearchProjectResultBean.Project) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.search_project_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (data instanceof SearchProjectResultBean.Project) {
                try {
                    SearchProjectResultBean.Project project = (SearchProjectResultBean.Project) data;
                    hanlerProjectData(project, viewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (data instanceof SearchProjectResultBean.Orgs) {
            ViewHolder viewHolder;
            // Organisations inflate the project layout, as projects do, and share the same holder
            // lookups.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.search_project_list_item, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            if (data instanceof SearchProjectResultBean.Orgs) {
                try {
                    SearchProjectResultBean.Orgs org = (SearchProjectResultBean.Orgs) data;
                    hanlerOrgData(org, viewHolder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return convertView;
    }

    /**
     * 查询机构 转换
     */
    private void hanlerOrgData(SearchProjectResultBean.Orgs org, ViewHolder viewHolder) {
        // On a recycled row the icon tag holds the URL last loaded into it, so rebinding the same
        // organisation skips the loader. A new URL is tagged first and then loaded.
        if (!org.logo.equals(viewHolder.mInvestorIcon.getTag())) {
            viewHolder.mInvestorIcon.setTag(org.logo);
            ImagerLoaderUtils.getInstance().loaderIamge(org.logo, viewHolder.mInvestorIcon);
        }
        viewHolder.mInvestorName.setText(org.name);
        // Hidden here because investor rows set the company line visible, and a recycled row may
        // carry that state.
        viewHolder.mInvestorCompany.setVisibility(View.GONE);
        viewHolder.mInvestorStage.setText(org.stagestr);
        viewHolder.mInvestorZone.setText(org.industrystr);
    }

    /**
     * 查询项目
     */
    private void hanlerProjectData(SearchProjectResultBean.Project project, ViewHolder viewHolder) {
        // Same tag comparison as the organisation binder; a null logourl throws, and getView's
        // catch prints it.
        if (!project.logourl.equals(viewHolder.mInvestorIcon.getTag())) {
            viewHolder.mInvestorIcon.setTag(project.logourl);
            ImagerLoaderUtils.getInstance().loaderIamge(project.logourl, viewHolder.mInvestorIcon);
        }
        viewHolder.mInvestorName.setText(project.name);
        viewHolder.mInvestorCompany.setVisibility(View.GONE);
        viewHolder.mInvestorStage.setText(project.summary);

        // Joins industry names with "、" and no trailing separator: ["A","B"] gives "A、B"; an empty
        // list gives "".
        String industryStr = "";
        for (int i = 0; i < project.industry.size(); i++) {
            if (i == project.industry.size() - 1) {
                industryStr = industryStr + project.industry.get(i);
            } else {
                industryStr = industryStr + project.industry.get(i) + "、";
            }
        }
        // For example, fstatusstr "X", stage "Y" and industries ["A","B"] give "XY | A、B"; there
        // is no separator between fstatusstr and stage.
        viewHolder.mInvestorZone.setText(project.fstatusstr + project.stage + " | " + industryStr);
    }


    private void hanlerUserData(InvestorListBean.Investor user, ViewHolder viewHolder) {

        // The avatar URL plays the same role as a logo: the loader runs only when it differs from
        // the icon's tag.
        if (!user.avatar.equals(viewHolder.mInvestorIcon.getTag())) {
            viewHolder.mInvestorIcon.setTag(user.avatar);
            ImagerLoaderUtils.getInstance().loaderIamge(user.avatar, viewHolder.mInvestorIcon);
        }
        viewHolder.mInvestorName.setText(user.nickname);
        // Made visible again because a recycled row may come from a project or organisation
        // binding that hid it.
        viewHolder.mInvestorCompany.setVisibility(View.VISIBLE);
        viewHolder.mInvestorCompany.setText(user.company + "  " + user.position);
        // Only identity "1" counts as an entrepreneur; every other value, including null, takes
        // the investor branch with its own tag image.
        if ("1".equals(user.identity)) {
            viewHolder.mInvestorIconTag
                    .setBackgroundResource(R.drawable.center_detail_user_entrepreneur_tag);
            String industryStr = "";
            // The same "、" join as for projects, applied to the person's own project industries.
            for (int i = 0; i < user.projects.industry.size(); i++) {
                if (i == user.projects.industry.size() - 1) {
                    industryStr = industryStr + user.projects.industry.get(i);
                } else {
                    industryStr = industryStr + user.projects.industry.get(i) + "、";
                }
            }
            viewHolder.mInvestorStage.setText("Ta的项目：" + user.projects.fstatusstr
                    + user.projects.stage + " | " + industryStr);
            // Hidden because the project summary fills the stage line. The investor branch sets it
            // visible again, so recycled rows switch correctly either way.
            viewHolder.mInvestorZone.setVisibility(View.GONE);
        } else {
            viewHolder.mInvestorIconTag
                    .setBackgroundResource(R.drawable.center_detail_user_investor_tag);
            viewHolder.mInvestorStage.setText("投资阶段：" + user.stage);
            viewHolder.mInvestorZone.setText("投资领域：" + user.industry);
            viewHolder.mInvestorZone.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Holds the six widgets that both item layouts are expected to define; it is created once per
     * inflated row and kept in the row's tag.
     */
    static class ViewHolder {
        public SelectableRoundedImageView mInvestorIcon;
        public ImageView mInvestorIconTag;
        public TextView mInvestorName;
        public TextView mInvestorCompany;
        public TextView mInvestorStage;
        public TextView mInvestorZone;

        public ViewHolder(View view) {
            mInvestorIcon = (SelectableRoundedImageView) view.findViewById(R.id.investor_user_icon_iv);
            mInvestorIconTag = (ImageView) view.findViewById(R.id.investor_user_tag_iv);
            mInvestorName = (TextView) view.findViewById(R.id.investor_user_name_tv);
            mInvestorCompany = (TextView) view.findViewById(R.id.investor_user_company_tv);
            mInvestorStage = (TextView) view.findViewById(R.id.investor_user_stage);
            mInvestorZone = (TextView) view.findViewById(R.id.investor_user_zone);
        }
    }
}
