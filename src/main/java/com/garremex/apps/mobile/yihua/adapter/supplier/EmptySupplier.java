/*
 * Shows the fixed empty-state layout for any item: it accepts every position and item and binds no
 * data.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;

public class EmptySupplier<E> extends BaseSupplier<E> {

    public EmptySupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.supplier_empty_view;
    }

    @Override
    public boolean accepts(int position, E item) {
        return true;
    }

    /**
     * Nothing is bound, so the layout looks the same whatever the item holds.
     */
    @Override
    public void bindViewHolder(BaseViewHolder<E> baseViewHolder, BaseAdapter<E> baseAdapter, int i, E e) {
        // to nothings
    }
}
