/*
 * Shows a product image and owner caption inside a capture layout; tapping the save area renders
 * that layout into a bitmap and stores it in the gallery. Saving is gated by storage permissions:
 * if already granted it saves at once, if a rationale is due it opens the app settings and retries
 * on return, otherwise it requests the permissions and saves only when all are granted.
 * MediaSaveUtil callbacks set the uploading and uploadSuccess flags, which turn further taps into
 * toasts instead of new saves. The product comes from the "product" argument and is written back
 * in saveState.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;
import com.garremex.apps.mobile.yihua.util.MediaSaveUtil;

import util.GalleryIntents;
import utils.ToastUtil;

import java.util.Map;

import app.config.StoragePermissions;
import app.config.UserSession;

public class AvatarPreserveActivity extends BaseTitlebarActivity implements
        MediaSaveUtil.SaveListener {

    private ProductBean product;
    /**
     * Built only when a product is present. For user id 42, owned id 7 and product id 3 it becomes
     * "yihua_avatar_uid42_ownedid7_productid3.jpg"; the product-id part is left out when
     * getProduct() returns null.
     */
    private StringBuffer fileName;
    /**
     * uploading is set by onSaveStart and cleared by onSuccess or onError; uploadSuccess is set by
     * onSuccess and is never reset here.
     */
    private boolean uploadSuccess, uploading;

    private RelativeLayout captureLayout;
    private ImageView productImage;
    private TextView titleView;
    private RelativeLayout saveLayout;

    private ActivityResultLauncher<String[]> permissionLauncher;
    private ActivityResultLauncher<Intent> settingsLauncher;
    private final ActivityResultCallback<Map<String, Boolean>> permissionCallback =
            this::onPermissionsResult;
    private final ActivityResultCallback<ActivityResult> settingsCallback =
            this::onSettingsResult;

    /**
     * If any requested permission is denied, nothing happens.
     */
    private void onPermissionsResult(Map<String, Boolean> permissions) {
        if (StoragePermissions.allPermissionsGranted(permissions)) {
            saveImage();
        }
    }

    /**
     * The settings screen's result code is ignored; the permission is checked again directly.
     */
    private void onSettingsResult(ActivityResult result) {
        if (StoragePermissions.hasStoragePermissions(this)) {
            saveImage();
        }
    }

    /**
     * A second tap while saving, or after a successful save, only shows a toast, so one save
     * happens at a time and the image is not stored twice.
     */
    private void saveImage() {
        if (uploadSuccess) {
            ToastUtil.show(R.string.avatar_save_success);
        } else if (uploading) {
            ToastUtil.show(R.string.avatar_save_uploading);
        } else {
            // Render the capture layout into a bitmap and store it in the gallery.
            Bitmap bitmap = Bitmap.createBitmap(captureLayout.getWidth(),
                    captureLayout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            captureLayout.draw(canvas);
            // This activity is passed as the listener, so MediaSaveUtil's onSaveStart, onSuccess
            // and onError callbacks drive the two flags.
            MediaSaveUtil.saveImageToGallery(this,
                    MediaSaveUtil.saveBitmapToFile(this, bitmap, fileName.toString()), this);
        }
    }

    @Override
    protected void initData() {
        // AndroidX requires result launchers to be registered before the activity reaches STARTED,
        // so this happens during setup rather than in the click handler.
        permissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                permissionCallback);
        settingsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), settingsCallback);

        setTitleRes(R.string.avatar_save_title);

        if (product != null) {
            fileName = new StringBuffer();
            fileName.append("yihua").append("_avatar").append("_uid")
                    .append(UserSession.getInstance().getUserId());
            fileName.append("_ownedid").append(product.getId());

            ProductDataBean dataBean = product.getProduct();
            if (dataBean != null) {
                fileName.append("_productid").append(dataBean.getId());

                // The square image is preferred; TextUtils.isEmpty treats null and "" alike, so
                // either one falls back to the thumbnail.
                String productImageUrl = dataBean.getSquare_diagram_url();
                if (TextUtils.isEmpty(productImageUrl)) {
                    productImageUrl = dataBean.getThumbnail_url();
                }

                GlideUtil.loadAvatarImage(this, productImage, productImageUrl);
            }

            titleView.setText(getString(R.string.home_product_owner_format, product.getPublish_no()));

            // The save area is made visible only in this branch, so without a product there is
            // nothing for the user to tap.
            saveLayout.setVisibility(View.VISIBLE);

            // The extension is appended last, after all id parts.
            fileName.append(".jpg");
        }
    }

    @Override
    protected void readArguments(@NonNull Bundle args) {
        super.readArguments(args);
        product = (ProductBean) args.getSerializable("product");
    }

    @Override
    protected void initListener() {
        saveLayout.setOnClickListener(debouncedClickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_avatar_preserve);

        captureLayout = findViewById(R.id.capture_layout);
        productImage = findViewById(R.id.product_image);
        titleView = findViewById(R.id.title_view);
        saveLayout = findViewById(R.id.item_save_layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == saveLayout) {
            if (StoragePermissions.hasStoragePermissions(this)) {
                saveImage();
            } else if (StoragePermissions.shouldShowStorageRationale(this)) {
                // Opens the app settings page and toasts a hint; onSettingsResult rechecks the
                // permission when the user returns.
                settingsLauncher.launch(GalleryIntents.createAppSettingsIntent(this));
                ToastUtil.show(R.string.avatar_storage_permission);
            } else {
                permissionLauncher.launch(StoragePermissions.STORAGE_PERMISSIONS);
            }
        }
    }

    @Override
    public void onSuccess() {
        uploading = false;
        uploadSuccess = true;
        ToastUtil.show(R.string.avatar_save_complete);
    }

    @Override
    public void onError(String errorMsg) {
        uploading = false;
        ToastUtil.show(R.string.avatar_save_upload_failed);
    }

    @Override
    public void onSaveStart() {
        uploading = true;
    }

    @Override
    protected void saveState(@NonNull Bundle state) {
        super.saveState(state);
        state.putSerializable("product", product);
    }
}
