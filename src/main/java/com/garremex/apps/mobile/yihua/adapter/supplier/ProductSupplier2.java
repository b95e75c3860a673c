/*
 * Renders one product row in a mixed list: it picks a cover image, shows either a blind-box mask
 * or a numbered box mask, and toggles the upcoming and new badges. The special-box flag is
 * computed once during binding and captured by the click lambda, so openProduct chooses between
 * the open-box screen and product info without re-reading the goods type. A product with no deal
 * hash shows the upcoming overlay, and tapping it only raises a toast.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductGoodBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import app.config.Navigator;
import utils.DensityUtil;
import utils.ToastUtil;

/**
 * Binds ProductBean rows in a mixed-type list. Any other item type is left to the other suppliers,
 * because accepts only tests the runtime class.
 */
public class ProductSupplier2 extends BaseSupplier<Object> {
    public ProductSupplier2(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_collection_list2;
    }

    @Override
    public boolean accepts(int pos, @NonNull Object item) {
        return item instanceof ProductBean;
    }

    @Override
    public void bindViewHolder(@NonNull BaseViewHolder<Object> holder, BaseAdapter<Object> adapter, int pos, @NonNull Object item) {
        ProductBean productBean = (ProductBean) item;
        ProductGoodBean good = productBean.getGoods();
        // True only when goods exist, the goods type equals "2" and the view status is 0. For
        // example, type "2" with view status 1 is treated as a normal product. TextUtils.equals
        // treats a null type as not equal.
        boolean specialBox = good != null && TextUtils.equals(good.getType(), "2") && productBean.getView_status() == 0;

        ImageView ivCover = holder.findView(R.id.iv_cover);
        RelativeLayout layoutUpcoming = holder.findView(R.id.layout_upcoming);
        TextView tvNew = holder.findView(R.id.tv_new);

        RelativeLayout layoutBox = holder.findView(R.id.layout_box_mask);
        TextView tvBoxTitle = holder.findView(R.id.tv_publish_no);
        RelativeLayout layoutBlindBox = holder.findView(R.id.layout_twist_mask);

        // Stays null when there is no product data. The square diagram URL wins, and the thumbnail
        // is used only when the square URL is null or empty.
        String imgSquare = null;
        ProductDataBean productData = productBean.getProduct();
        if (productData != null) {
            imgSquare = productData.getSquare_diagram_url();
            if (TextUtils.isEmpty(imgSquare)) {
                imgSquare = productData.getThumbnail_url();
            }
        }

        // The special branch always shows the fixed blind-box drawable rather than a product
        // image, and hides the publish-number mask.
        if (specialBox) {
            layoutBlindBox.setVisibility(View.VISIBLE);
            layoutBox.setVisibility(View.GONE);

            GlideUtil.loadResourceRounded(activity, ivCover, R.drawable.icon_blind_default, DensityUtil.dp2px(10), GlideUtil.CornerType.ALL);
        } else {
            layoutBox.setVisibility(View.VISIBLE);
            layoutBlindBox.setVisibility(View.GONE);

            tvBoxTitle.setText(getFormattedString(R.string.profile_collection_no, productBean.getPublish_no()));

            GlideUtil.loadUrlRounded(activity, ivCover, imgSquare, DensityUtil.dp2px(10), GlideUtil.CornerType.ALL);
        }

        // A null or empty deal hash marks the product as unpublished. The same test in openProduct
        // blocks navigation for it.
        if (TextUtils.isEmpty(productBean.getDeal_hash())) {
            layoutUpcoming.setVisibility(View.VISIBLE);
        } else {
            layoutUpcoming.setVisibility(View.GONE);
        }

        if (productBean.isNew()) {
            tvNew.setVisibility(View.VISIBLE);
        } else {
            tvNew.setVisibility(View.GONE);
        }

        // The lambda captures productBean and specialBox as they were at bind time. A rebind of
        // the holder replaces the callback.
        holder.setClickCallback(holder.itemView, () -> openProduct(productBean, specialBox));
    }

    /**
     * Checks the deal hash first, so an unpublished item never reaches either Navigator call,
     * whatever isSpecial says.
     */
    private void openProduct(ProductBean goods, boolean isSpecial) {
        if (TextUtils.isEmpty(goods.getDeal_hash())) {
            ToastUtil.show(R.string.notify_unpublish_product);
            return;
        }

        if (isSpecial) {
            String title = null;
            String imgSquare = null;
            // When product data is missing, productId stays 0 and title and image stay null, and
            // these defaults are still passed to openOpenBox.
            int productId = 0;

            ProductDataBean productData = goods.getProduct();
            if (productData != null) {
                title = productData.getName();
                imgSquare = productData.getSquare_diagram_url();
                if (TextUtils.isEmpty(imgSquare)) {
                    imgSquare = productData.getThumbnail_url();
                }
                productId = productData.getId();
            }
            Navigator.openOpenBox(activity, goods.getId(), productId, title, goods.getPublish_no(), imgSquare);
        } else {
            Navigator.openProductInfo(activity, goods.getId());
        }
    }
}
