/*
 * Supplies the first page, at adapter position 0, of the transfer flow, creating its holder and
 * handing over the listener. No reference to the holder is kept, so the screen cannot push data
 * into it afterwards.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.adapter.holder.TransferFirstViewHolder;

public class TransferFirstSupplier extends EmptyBaseSupplier<Integer> {
    private TransferFirstListener listener;

    public TransferFirstSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public boolean accepts(int pos, @NonNull Integer item) {
        return pos == 0;
    }

    @Override
    public BaseViewHolder<Integer> createViewHolder(BaseAdapter<Integer> adapter, ViewGroup parent) {
        TransferFirstViewHolder vh = new TransferFirstViewHolder(activity, parent);
        // The listener is read at creation, so it must be set before the adapter creates this
        // holder.
        vh.setListener(listener);
        return vh;
    }

    public void setListener(TransferFirstListener listener) {
        this.listener = listener;
    }

    public interface TransferFirstListener {
        void onInput(String tip);
    }

}
