/*
 * Adapts user lists for two screens: the follow list, with PraiseListBean.User rows, and user
 * search, with UserDetail rows. The search constructor chains to the follow constructor with a
 * null activity and then sets searchActivity, and getView uses that field to choose the path. Both
 * paths show the nickname, tag the icon with its position, ask the host's bitmapCacheUtils for the
 * avatar, and open CenterDetailActivity with the "userid" extra on click.
 */
package com.prinero.tv.base.imple.detail.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.PraiseListBean;
import com.prinero.tv.domain.SearchUserResultBean;
import com.prinero.tv.domain.SearchUserResultBean.UserDetail;

import java.util.List;

/**
 * 用户头像列表适配类
 */
class PraiseIconsAdapter extends BaseAdapter {

		public List<PraiseListBean.User> users;
		final FollowListActivity activity;
	SearchUserListActivity searchActivity;
	public List<SearchUserResultBean.UserDetail> searchUsers;

		/**
		 * The raw List is unchecked; in search mode this same list holds UserDetail objects, so
		 * getCount and getItem work on search results too.
		 */
		public PraiseIconsAdapter(FollowListActivity activity, List users) {
			this.activity = activity;
			this.users = users;
		}
	public PraiseIconsAdapter(SearchUserListActivity activity, List<UserDetail> users) {
		// The cast chooses the follow constructor; activity then stays null, so the follow path
		// must never run in search mode.
		this((FollowListActivity) null, users);
		this.searchActivity = activity;
		this.searchUsers = users;
	}

		@Override
		public int getCount() {
			// Throws if constructed with a null list; the activity only passes non-null results.
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			// In search mode this returns a UserDetail despite the declared element type.
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so ids cannot tell rows apart.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Search mode is chosen by searchActivity alone, before any view is inflated.
			if (searchActivity != null) {
				return getView(searchActivity, searchUsers, position, convertView, parent);
			}
			View view = null;
			ViewHolder mViewHolder = null;
			if (convertView != null) {
				view = convertView;
				mViewHolder = (ViewHolder) view.getTag();

			} else {
				view = View.inflate(activity.getApplicationContext(), R.layout.gv_praise_icon_item, null);
				mViewHolder = new ViewHolder();
				mViewHolder.mPraiseIcon = (ImageView) view.findViewById(R.id.iv_praise_icon);
				mViewHolder.mPraiseName = (TextView) view.findViewById(R.id.tv_praise_name);
				view.setTag(mViewHolder);
			}
			final PraiseListBean.User user = users.get(position);
			mViewHolder.mPraiseName.setText(user.nickname);

			// the position tag lets the bitmap handler find this icon later
			mViewHolder.mPraiseIcon.setTag(position);
			// A null result leaves the icon unchanged; FollowListActivity's handler sets it if a
			// message for this position arrives.
			Bitmap bitmap = activity.bitmapCacheUtils.getBitmapFromUrl(user.avatar, position);
			if (bitmap != null) {
				mViewHolder.mPraiseIcon.setImageBitmap(bitmap);
			}
			mViewHolder.mPraiseIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The position is read from the tag, so it matches the row's latest binding,
					// not the one that set the listener.
					int position = (Integer)v.getTag();
					PraiseListBean.User user = users.get(position);
					Intent intent = new Intent(activity.getApplicationContext(), CenterDetailActivity.class);
					intent.putExtra("userid", user.user_id);
					activity.startActivity(intent);
				}
			});
			return view;
		}

	/**
	 * The parameters shadow the fields, so this path uses the search activity's own
	 * bitmapCacheUtils and the item_praise_icons layout.
	 */
	View getView(SearchUserListActivity activity, List<UserDetail> users, final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = View.inflate(activity.getApplicationContext(), R.layout.item_praise_icons, null);
			holder = new ViewHolder();
			holder.mPraiseIcon = (ImageView) convertView.findViewById(R.id.iv_praise_icon);
			holder.mPraiseName = (TextView) convertView.findViewById(R.id.tv_praise_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserDetail user = users.get(position);
		holder.mPraiseName.setText(user.nickname);


        // The tag is set before loading so ImageHandler can match an async bitmap to this row by
        // position.
        holder.mPraiseIcon.setTag(position);
        // 本地加载图片策略
		Bitmap bitmap = activity.bitmapCacheUtils.getBitmapFromUrl(user.avatar, position);
		// On a cache miss a recycled row keeps the previous user's image until the handler
		// delivers the new one.
		if (bitmap != null) {
			holder.mPraiseIcon.setImageBitmap(bitmap);
		}

        // 点击跳转到用户界面
		holder.mPraiseIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Looked up again on click by the captured position rather than using the row's
				// earlier user.
				UserDetail user = users.get(position);
				Intent intent = new Intent(activity.getApplicationContext(), CenterDetailActivity.class);
				intent.putExtra("userid", user.user_id);
				activity.startActivity(intent);
			}
		});

		return convertView;
	}
	}
