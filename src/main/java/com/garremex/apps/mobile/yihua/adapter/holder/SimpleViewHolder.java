/*
 * Stores the bound position as the item view's tag before the normal bind runs, so bindItem can
 * already read it.
 */
package com.garremex.apps.mobile.yihua.adapter.holder;

import android.view.ViewGroup;

/**
 * 简单的ViewHolder,绑定时将条目位置存入itemView的tag
 */
public abstract class SimpleViewHolder<E> extends BaseViewHolder<E> {

    public SimpleViewHolder(ViewGroup parent, int layoutId) {
        super(parent, layoutId);
    }

    @Override
    public void bind(int position, E item) {
        itemView.setTag(position);

        super.bind(position, item);
    }
}
