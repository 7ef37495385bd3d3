package com.prinero.lib.leanchatlib.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 聊天列表条目: 加载布局到itemView, bindData填充一条消息
 */
public abstract class CommonViewHolder {
	public final View itemView;

	public CommonViewHolder(Context context, ViewGroup root, int layoutRes) {
		itemView = LayoutInflater.from(context).inflate(layoutRes, root, false);
		itemView.setTag(this);
	}

	public abstract void bindData(Object o);
}
