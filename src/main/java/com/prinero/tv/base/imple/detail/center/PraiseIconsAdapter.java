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

import java.util.List;

class PraiseIconsAdapter extends BaseAdapter {

		public List<PraiseListBean.User> users;
		final FollowListActivity activity;

		public PraiseIconsAdapter(FollowListActivity activity, List users) {
			this.activity = activity;
			this.users = users;
		}

		@Override
		public int getCount() {
			return users.size();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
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
			Bitmap bitmap = activity.bitmapCacheUtils.getBitmapFromUrl(user.avatar, position);
			if (bitmap != null) {
				mViewHolder.mPraiseIcon.setImageBitmap(bitmap);
			}
			mViewHolder.mPraiseIcon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int position = (Integer)v.getTag();
					PraiseListBean.User user = users.get(position);
					Intent intent1;
					intent1 = new Intent(activity.getApplicationContext(), CenterDetailActivity.class);
					intent1.putExtra("userid", user.user_id);
					activity.startActivity(intent1);
				}
			});
			return view;
		}

	}
