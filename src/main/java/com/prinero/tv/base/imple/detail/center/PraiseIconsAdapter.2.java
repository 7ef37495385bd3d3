package com.prinero.tv.base.imple.detail.center;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinero.tv.R;
import com.prinero.tv.domain.SearchUserResultBean;
import com.prinero.tv.domain.SearchUserResultBean.UserDetail;

import java.util.List;

/**
 * 用户头像列表适配类
 */
class PraiseIconsAdapter extends BaseAdapter{
	SearchUserListActivity activity;
	public List<SearchUserResultBean.UserDetail> users;
	public PraiseIconsAdapter(SearchUserListActivity activity, List<UserDetail> users) {
		super();
		this.activity = activity;
		this.users = users;
	}

	@Override
	public int getCount() {
		// Throws if constructed with a null list; the activity only passes non-null results.
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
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
