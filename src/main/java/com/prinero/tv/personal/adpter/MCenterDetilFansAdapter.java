/*
 * Binds fan-list rows into a recycled list item that shows a user's nickname, company and
 * position, an identity tag and an avatar. Each row view is inflated once, and its child views are
 * cached in a ViewHolder stored as the view's tag. getItemViewType sorts rows by their follow flag
 * into two types, so ListView only hands back recycled views of the same type.
 */
package com.prinero.tv.personal.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.lib.roundedimageview.SelectableRoundedImageView;
import com.prinero.tv.R;
import com.prinero.tv.domain.UserListBean;
import com.prinero.tv.main.adapter.BaseListAdapter;
import com.prinero.tv.utils.ImagerLoaderUtils;

/**
 * 个人中心粉丝列表的适配器
 * 
 * @param <T>
 */
public class MCenterDetilFansAdapter<T> extends BaseListAdapter<T> {

	public MCenterDetilFansAdapter(Context context) {
		super(context);
	}

	/**
	 * 已关注的用户（isfollowed==1）返回类型1，其余返回类型0
	 */
	@Override
	public int getItemViewType(int position) {
		// Rows that are not UserListBean.User always fall into type 0, and so does a User whose
		// isfollowed is null or anything other than "1".
		T t = datas.get(position);
		if (t instanceof UserListBean.User
				&& "1".equals(((UserListBean.User) t).isfollowed)) {
			return 1;
		}
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		// This must match the count of distinct values getItemViewType returns (0 and 1), because
		// ListView keeps one recycle pool per type and expects types in the range 0 to count minus
		// 1.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mHolder;
		// The findViewById lookups only run on first inflation, and recycled views reuse the
		// holder from their tag.
		if (convertView == null) {
			convertView = View.inflate(context,
					R.layout.center_detail_users_list_item, null);
			mHolder = new ViewHolder();

			mHolder.mUserIcon = (SelectableRoundedImageView) convertView
					.findViewById(R.id.center_list_user_icon_sri);
			mHolder.mUserName = (TextView) convertView
					.findViewById(R.id.tv_center_list_user_name);
			mHolder.mUserTag = (ImageView) convertView
					.findViewById(R.id.center_list_user_tag_iv);
			mHolder.mUserCompanyPostion = (TextView) convertView
					.findViewById(R.id.tv_center_list_user_com_position);
			convertView.setTag(mHolder);
		} else {
			mHolder = (ViewHolder) convertView.getTag();
		}
		// A row that is not a User returns the recycled view unchanged, so it still shows whatever
		// was last bound to it.
		if (datas.get(position) instanceof UserListBean.User) {
			UserListBean.User u = (UserListBean.User) datas.get(position);
			mHolder.mUserName.setText(u.nickname);
			// String concatenation turns a null company or position into the text "null"; for
			// example company "Acme" and position "CEO" give "Acme CEO".
			mHolder.mUserCompanyPostion.setText(u.company + " " + u.position);

			if ("2".equals(u.identity)) {
				mHolder.mUserTag.setVisibility(View.VISIBLE);
				mHolder.mUserTag
						.setBackgroundResource(R.drawable.center_detail_user_investor_tag);
			} else if ("1".equals(u.identity)) {
				mHolder.mUserTag.setVisibility(View.VISIBLE);
				mHolder.mUserTag
						.setBackgroundResource(R.drawable.center_detail_user_entrepreneur_tag);
			} else {
				// INVISIBLE rather than GONE keeps the tag's space, so text stays aligned whether
				// or not a tag shows.
				mHolder.mUserTag.setVisibility(View.INVISIBLE);
			}

			try {
				// The avatar URL is stored in the icon's tag, so scrolling back to a row bound
				// with the same URL skips a reload. A null avatar throws here and the catch leaves
				// the previous image in place.
				if (!u.avatar.equals(mHolder.mUserIcon.getTag())) {
					mHolder.mUserIcon.setTag(u.avatar);
					ImagerLoaderUtils.getInstance().loaderIamge(
							u.avatar,
							mHolder.mUserIcon);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return convertView;
	}

	static class ViewHolder {
		public SelectableRoundedImageView mUserIcon;
		public TextView mUserName;
		public ImageView mUserTag;
		public TextView mUserCompanyPostion;

	}
}
