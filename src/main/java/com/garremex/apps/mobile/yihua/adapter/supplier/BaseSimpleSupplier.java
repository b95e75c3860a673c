/*
 * Adds one item-click listener to the base supplier. The holder it creates forwards binding to the
 * subclass's bindViewHolder. It routes taps on the whole row to the listener, passing the adapter
 * and the Integer stored as the row's tag.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.adapter.holder.SimpleViewHolder;

import listener.ItemClickListener;

public abstract class BaseSimpleSupplier<E> extends BaseSupplier<E> {

    private ItemClickListener<E> listener;

    public BaseSimpleSupplier(Activity activity) {
        super(activity);
    }

    private void notifyItemClick(BaseAdapter<E> adapter, BaseViewHolder<?> viewHolder) {
        if (null != listener) {
            // The tag is read when the tap happens, not at bind time, so it is whatever Integer
            // the item view carries at that moment; the cast throws if the tag holds any other
            // type.
            var tag = (Integer) viewHolder.itemView.getTag();
            listener.onItemClick(adapter, tag);
        }
    }

    @Override
    public BaseViewHolder<E> createViewHolder(final BaseAdapter<E> adapter, ViewGroup parent) {
        var viewHolder = new SimpleViewHolder<E>(parent, getLayoutId()) {
            @Override
            protected void bindItem(int position, E item) {
                BaseSimpleSupplier.this.bindViewHolder(this, adapter, position, item);
            }

            @Override
            public void onViewClicked(View view) {
            }
        };
        viewHolder.setClickCallback(viewHolder.itemView, () -> notifyItemClick(adapter, viewHolder));
        return viewHolder;
    }

    public void setListener(ItemClickListener<E> listener) {
        this.listener = listener;
    }
}
