/*
 * Renders project team members as rows in a FlowLayout, each with avatar, nickname, position and
 * intro. Each call inflates a fresh row and holder, and fills the texts directly from the Team
 * bean. The avatar address goes to the app's image loader together with the icon view.
 */
package com.prinero.tv.center.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.lib.view.flowlayout.FlowLayout;
import com.prinero.lib.view.flowlayout.TagAdapter;
import com.prinero.tv.R;
import com.prinero.tv.domain.ProjectDetailItemBean;
import com.prinero.tv.utils.ImagerLoaderUtils;

import java.util.List;

public class TeamListAdpter extends TagAdapter<ProjectDetailItemBean.Team> {

	private Context context;

	public TeamListAdpter(Context context,
			List<ProjectDetailItemBean.Team> datas) {
		super(datas);
		this.context = context;
	}

	@Override
	public View getView(FlowLayout parent, int position, ProjectDetailItemBean.Team team) {
		 // Holder and row are new on every call, so nothing from an earlier row carries over into
		 // this one.
		 ViewHolderTeam holder = new ViewHolderTeam();
         View convertView = LayoutInflater.from(context).inflate(R.layout.center_detail_project_investor_item, parent, false);
         holder.mProjectTeamUserIcom = (ImageView) convertView.findViewById(R.id.iv_project_detail_user_icon);
         holder.mProjectTeamUserName = (TextView) convertView.findViewById(R.id.tv_project_detail_user_name);
         holder.mProjectTeamUserPostion = (TextView) convertView.findViewById(R.id.tv_project_detail_user_position);
         holder.mProjectTeamUserDecrible = (TextView) convertView.findViewById(R.id.tv_project_detail_user_describle);
         convertView.setTag(holder);
         // The icon's tag is set to the avatar address just before loading, so the view records
         // which address it was asked to show.
         if (!team.equals(holder.mProjectTeamUserIcom.getTag())){
        	 holder.mProjectTeamUserIcom.setTag(team.avatar);
        	 ImagerLoaderUtils.getInstance().loaderIamge(team.avatar, holder.mProjectTeamUserIcom, true);
         }
         // TextView treats a null text as empty, so a missing nickname, position or intro shows as
         // blank.
         holder.mProjectTeamUserName.setText(team.nickname);
         holder.mProjectTeamUserPostion.setText(team.position);
         holder.mProjectTeamUserDecrible.setText(team.intro);
         return convertView;
	}
	
	/**
	 * Holds the four child views of one team row; it is stored as the row's tag but not read back
	 * here.
	 */
	class ViewHolderTeam {
        public ImageView      mProjectTeamUserIcom;
        public TextView       mProjectTeamUserName;
        public TextView       mProjectTeamUserPostion;
        public TextView       mProjectTeamUserDecrible;
    }

}
