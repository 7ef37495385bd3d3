/*
 * Base view holder: the constructor passes the view to initView once, and setData hands each item
 * to bindData.
 */
package com.prinero.tv.main.viewholder;

import android.view.View;

/**
 * @describe 数据绑定ViewHolder基类
 */
public abstract class BaseViewHolder<T> {

    public BaseViewHolder(View view) {
        initView(view);
    }

    public void setData(T data) {
        bindData(data);
    }

    public abstract void bindData(T data);

    public abstract void initView(View view);
}
