/*
 * Supplies the third page, at adapter position 2, of a transfer flow. It builds its own holder and
 * keeps a reference so the screen can later push sender, receiver and product data into it. Calls
 * made before the holder exists are ignored.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.adapter.holder.TransferCompleteViewHolder;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.TransferUserInfo;

public class TransferCompleteSupplier extends EmptyBaseSupplier<Integer> {
    /**
     * Null until createViewHolder runs. After that it refers to the most recently created holder.
     */
    private TransferCompleteViewHolder vh;
    private TransferCompleteListener listener;

    public TransferCompleteSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public boolean accepts(int pos, @NonNull Integer item) {
        return pos == 2;
    }

    @Override
    public BaseViewHolder<Integer> createViewHolder(BaseAdapter<Integer> adapter, ViewGroup parent) {
        vh = new TransferCompleteViewHolder(activity, parent);
        // The listener is handed over only at creation, so setListener must be called before the
        // adapter creates this holder.
        vh.setActionListener(listener);
        return vh;
    }

    /**
     * Delegates to the holder's shareCardImage, and does nothing if no holder was created.
     */
    public void release() {
        if (vh != null) {
            vh.shareCardImage();
        }
    }

    /**
     * Sets the sender on the holder, while updateUserInfo below sets the receiver.
     */
    public void bindUserInfo(TransferUserInfo data) {
        if (vh != null) {
            vh.setSender(data);
        }
    }

    public void updateUserInfo(TransferUserInfo data) {
        if (vh != null) {
            vh.setReceiver(data);
        }
    }

    public void bindProduct(ProductBean productBean) {
        if (vh != null) {
            vh.bindProduct(productBean);
        }
    }

    public void setListener(TransferCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks the holder receives through setActionListener.
     */
    public interface TransferCompleteListener {
        void onComplete();

        void onBitmapReady(Bitmap bitmap);

        void onSaveClick();
    }
}
