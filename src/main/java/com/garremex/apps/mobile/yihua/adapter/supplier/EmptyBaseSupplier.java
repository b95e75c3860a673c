/*
 * Base for suppliers that inflate no real layout: it returns layout id 0 and binds nothing,
 * leaving only accepts for subclasses to decide which items they claim.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;

import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;

public abstract class EmptyBaseSupplier<E> extends BaseSupplier<E> {

    public EmptyBaseSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public void bindViewHolder(BaseViewHolder<E> viewHolder, BaseAdapter<E> adapter, int position, E item) {
        // to nothing
    }

}
