/*
 * Supplies the second page, at adapter position 1, of the transfer flow. It keeps the holder so
 * the screen can push a code, the result info, and the send button's enabled state and text. Each
 * push does nothing until createViewHolder has run.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.adapter.holder.TransferSecondViewHolder;
import com.garremex.apps.mobile.yihua.bean.product.TransferUserInfo;

public class TransferSecondSupplier extends EmptyBaseSupplier<Integer> {
    /**
     * Null until createViewHolder runs.
     */
    private TransferSecondViewHolder vh;
    private TransferSecondListener listener;

    public TransferSecondSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public boolean accepts(int pos, @NonNull Integer item) {
        return pos == 1;
    }

    @Override
    public BaseViewHolder<Integer> createViewHolder(BaseAdapter<Integer> adapter, ViewGroup parent) {
        vh = new TransferSecondViewHolder(activity, parent);
        // The listener is passed only here, so later setListener calls do not reach an existing
        // holder.
        vh.setListener(listener);
        return vh;
    }

    public void setCode(String code) {
        if (vh != null) {
            vh.setCode(code);
        }
    }

    public void bindResult(String productName, String phone, TransferUserInfo userInfo) {
        if (vh != null) {
            vh.bindInfo(productName, phone, userInfo);
        }
    }

    public void setSendEnabled(boolean enabled) {
        if (vh != null) {
            vh.setSendEnabled(enabled);
        }
    }

    public void setListener(TransferSecondListener listener) {
        this.listener = listener;
    }

    public void setSendText(String text) {
        if (vh != null) {
            vh.setSendText(text);
        }
    }

    public interface TransferSecondListener {
        void onSubmit(String productName, String phone);

        void onNext();
    }
}
