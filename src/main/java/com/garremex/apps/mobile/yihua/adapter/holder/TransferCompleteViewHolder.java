/*
 * Shows a finished transfer as a poster of product, sender, receiver and time, and lets the user
 * save the poster as an image or finish. Callers bind the item first, which looks up views and
 * wires clicks, then fill it through bindProduct, setSender and setReceiver. shareCardImage
 * renders posterLayout into a bitmap, writes it to a file and passes it to the gallery saver. The
 * saver reports back through onSaveStart, onSuccess and onError, which drive the saving and saved
 * flags. After a successful save, the save button hands the cached snapshot to the listener
 * instead of asking for another save.
 */
package com.garremex.apps.mobile.yihua.adapter.holder;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.supplier.TransferCompleteSupplier;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataBean;
import com.garremex.apps.mobile.yihua.bean.product.TransferUserInfo;
import com.garremex.apps.mobile.yihua.util.GlideUtil;
import com.garremex.apps.mobile.yihua.util.MediaSaveUtil;

import utils.DateUtils;
import utils.ToastUtil;

import java.io.File;

import app.config.UserSession;

/**
 * 转赠完成条目
 *
 */
public class TransferCompleteViewHolder extends BaseViewHolder<Integer>
        implements MediaSaveUtil.SaveListener {

    private final Activity activity;

    private RelativeLayout completeButton;
    private TextView saveButton;

    private TransferCompleteSupplier.TransferCompleteListener actionListener;

    /**
     * Built by bindProduct and read by shareCardImage, so bindProduct must run with a non-null
     * product before a save.
     */
    private StringBuffer fileNameBuilder;

    /**
     * saving is set by onSaveStart and cleared by onSuccess or onError; saved becomes true only in
     * onSuccess and is not reset anywhere in this class.
     */
    private boolean saved, saving;

    /**
     * Last rendered poster, reused by the save button once saved is true.
     */
    private Bitmap snapshot;

    private ImageView productImage;
    private TextView productNameView, publishNoView, senderNameView, senderMobileView,
            receiverNameView, receiverMobileView, timeView;
    private FrameLayout posterLayout;


    public TransferCompleteViewHolder(Activity context, ViewGroup parent) {
        super(parent, R.layout.vh_transfer_complete);

        this.activity = context;
    }

    private void bindClickListeners() {
        completeButton.setOnClickListener(clickListener);
        saveButton.setOnClickListener(clickListener);
    }

    private void findViews() {
        posterLayout = findView(R.id.poster_layout);
        productImage = findView(R.id.img_product);
        productNameView = findView(R.id.txt_product_name);
        publishNoView = findView(R.id.txt_product_publish_no);
        senderNameView = findView(R.id.txt_sender_name);
        senderMobileView = findView(R.id.txt_sender_mobile);
        receiverNameView = findView(R.id.txt_receiver_name);
        receiverMobileView = findView(R.id.txt_receiver_mobile);
        timeView = findView(R.id.txt_time);
        completeButton = findView(R.id.btn_complete);
        saveButton = findView(R.id.btn_save);
    }

    @Override
    public void onViewClicked(View view) {
        if (view == completeButton) {
            if (actionListener != null) {
                actionListener.onComplete();
            }
        } else if (view == saveButton) {
            // After a successful save the existing snapshot is handed over directly; otherwise the
            // listener is asked to start a save through onSaveClick.
            if (saved) {
                if (null != actionListener) {
                    actionListener.onBitmapReady(snapshot);
                }
            } else {
                if (null != actionListener) {
                    actionListener.onSaveClick();
                }
            }
        }
    }

    @Override
    protected void bindItem(int position, Integer item) {
        // Views are looked up in bindItem, so bindProduct, setSender and setReceiver only work
        // after bind has run.
        findViews();
        bindClickListeners();
    }

    public void shareCardImage() {
        // Stops a second render while the gallery saver still reports a save in progress.
        if (saving) {
            ToastUtil.show(R.string.progressing);
            return;
        }
        // The bitmap takes posterLayout's current size, so the layout must already be laid out; a
        // zero width or height makes createBitmap throw.
        snapshot = Bitmap.createBitmap(posterLayout.getWidth(), posterLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        posterLayout.draw(canvas);
        // The file is named from fileNameBuilder, and the saved file then goes to the gallery
        // saver with this holder as its listener.
        File savedFile = MediaSaveUtil.saveBitmapToFile(activity, snapshot, fileNameBuilder.toString());
        MediaSaveUtil.saveImageToGallery(activity, savedFile, this);
    }

    public void setSender(TransferUserInfo transferUserInfo) {
        if (transferUserInfo != null) {
            senderNameView.setText(transferUserInfo.getNick_name());
            String mobile = transferUserInfo.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                // Masks the number by keeping the first three characters and everything from index
                // 7. For 12345678901 head is 123 and behind is 8901; for fewer than 8 characters
                // tail equals the length, so behind is empty.
                int length = mobile.length(),
                        tail = length >= 8 ? 7 : length;
                String head = mobile.substring(0, Math.min(length, 3));
                String behind = mobile.substring(tail, length);
                senderMobileView.setText(activity.getString(R.string.format_hidden_mobile, head, behind));
            }
        }
    }

    public void setActionListener(TransferCompleteSupplier.TransferCompleteListener actionListener) {
        this.actionListener = actionListener;
    }

    public void bindProduct(ProductBean product) {
        if (product != null) {
            ProductDataBean productData = product.getProduct();
            if (productData != null) {
                GlideUtil.loadUrlCircleCrop(activity, productImage, productData.getThumbnail_url());
                productNameView.setText(productData.getName());
            }
            publishNoView.setText(product.getPublish_no());
            // Saving is enabled here once a non-null product is bound.
            saveButton.setEnabled(true);

            // A new buffer on each bind joins fixed parts with the session user id and product id;
            // user 5 and product 9 give yihua_transfer_uid5_ownedid9.jpg.
            fileNameBuilder = new StringBuffer();
            fileNameBuilder.append("yihua");
            fileNameBuilder.append("_transfer");
            fileNameBuilder.append("_uid");
            fileNameBuilder.append(UserSession
                    .getInstance().getUserId());
            fileNameBuilder.append("_ownedid");
            fileNameBuilder.append(product.getId());
            fileNameBuilder.append(".jpg");
        }
        // The shown time is taken at bind, not from the product, and it is set even when product
        // is null.
        timeView.setText(DateUtils.formatTime(System.currentTimeMillis()));
    }

    @Override
    public void onSuccess() {
        saving = false;
        // Marks the poster as saved, so later save taps go straight to onBitmapReady.
        saved = true;
        ToastUtil.show(R.string.saved);
        if (null != actionListener) {
            actionListener.onBitmapReady(snapshot);
        }
    }

    public void setReceiver(TransferUserInfo transferUserInfo) {
        if (transferUserInfo != null) {
            receiverNameView.setText(transferUserInfo.getNick_name());
            String mobile = transferUserInfo.getMobile();
            if (!TextUtils.isEmpty(mobile)) {
                // Uses the same masking as setSender: first three characters plus everything from
                // index 7.
                int length = mobile.length(),
                        tail = length >= 8 ? 7 : length;
                String head = mobile.substring(0, Math.min(length, 3));
                String behind = mobile.substring(tail, length);
                receiverMobileView.setText(activity.getString(R.string.format_hidden_mobile, head, behind));
            }
        }
    }

    @Override
    public void onError(String ex) {
        // Only the in-progress flag is cleared; if no save has succeeded, saved stays false and
        // the next tap asks again through onSaveClick.
        saving = false;
        ToastUtil.show(R.string.failed_saving_image);
    }

    @Override
    public void onSaveStart() {
        saving = true;
    }
}
