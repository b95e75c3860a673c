/*
 * Binds one product card and opens the matching screen when it is tapped. A product counts as a
 * rights item when its goods type is the string "2" and view_status is 0. Rights items show a
 * fixed VIP background and the rights panel; other items show the publish number and the product
 * cover. The label container is shown exactly for items with no deal hash, and tapping such an
 * item only shows a toast.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.Navigator;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.product.ProductBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductDataBean;
import com.garremex.apps.mobile.yihua.bean.product.ProductGoodBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import utils.DensityUtil;
import utils.ToastUtil;

public class ProductSupplier extends BaseSupplier<ProductBean> {

    public ProductSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.supplier_list_product;
    }

    @Override
    public boolean accepts(int position, ProductBean item) {
        return true;
    }

    /**
     * isRights comes from the binding, so the choice of screen matches what the row showed. Rights
     * items open the box screen with the row id, the product id (0 when there is no product data),
     * the name, the publish number and an icon. The icon prefers the square diagram and falls back
     * to the thumbnail. Other items open the product info screen with the row id.
     */
    private void handleProductClick(ProductBean productBean, boolean isRights) {
        if (TextUtils.isEmpty(productBean.getDeal_hash())) {
            ToastUtil.show(R.string.product_is_not_ready);
        } else {
            if (isRights) {
                ProductDataBean data = productBean.getProduct();
                String name = null;
                String icon = null;
                int productId = 0;
                if (data != null) {
                    name = data.getName();
                    icon = data.getSquare_diagram_url();
                    if (TextUtils.isEmpty(icon)) {
                        icon = data.getThumbnail_url();
                    }
                    productId = data.getId();
                }
                Navigator.openOpenBox(activity, productBean.getId(), productId, name, productBean.getPublish_no(), icon);
            } else {
                Navigator.openProductInfo(activity, productBean.getId());
            }
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder<ProductBean> viewHolder, BaseAdapter<ProductBean> adapter, int position, ProductBean item) {
        var ivCover = (ImageView) viewHolder.findView(R.id.iv_cover);
        var vLabelContainer = (RelativeLayout) viewHolder.findView(R.id.v_counter_label_container);
        var tvNew = (TextView) viewHolder.findView(R.id.tv_new);
        var vNormal = (RelativeLayout) viewHolder.findView(R.id.cl_normal_laical);
        var tvNo = (TextView) viewHolder.findView(R.id.tv_no);
        var vRights = (RelativeLayout) viewHolder.findView(R.id.cl_accepted_rights);
        var ivVip = (ImageView) viewHolder.findView(R.id.iv_vip);

        ProductGoodBean goodsBean = item.getGoods();
        // Both conditions must hold: goods present with type "2", and view_status exactly 0.
        // Example: type "2" with view_status 1 binds as a normal product.
        boolean isRights = goodsBean != null && TextUtils.equals(goodsBean.getType(), "2")
                && item.getView_status() == 0;

        // The cover prefers the square diagram URL and falls back to the thumbnail when that is
        // empty; with no product data it stays null. Only the normal branch uses it.
        String coverUrl = null;
        var pb = item.getProduct();
        if (null != pb) {
            coverUrl = pb.getSquare_diagram_url();
            if (TextUtils.isEmpty(coverUrl)) {
                coverUrl = pb.getThumbnail_url();
            }
        }

        if (isRights) {
            vRights.setVisibility(View.VISIBLE);
            vNormal.setVisibility(View.GONE);
            GlideUtil.loadResourceRounded(activity, ivCover, R.drawable.bg_vip_accept_product, DensityUtil.dp2px(10), GlideUtil.CornerType.ALL);
        } else {
            vNormal.setVisibility(View.VISIBLE);
            vRights.setVisibility(View.GONE);
            tvNo.setText(getFormattedString(R.string.product_no, item.getPublish_no()));
            GlideUtil.loadUrlRounded(activity, ivCover, coverUrl, DensityUtil.dp2px(10), GlideUtil.CornerType.ALL);
        }

        if (TextUtils.isEmpty(item.getDeal_hash())) {
            vLabelContainer.setVisibility(View.VISIBLE);
        } else {
            vLabelContainer.setVisibility(View.GONE);
        }
        if (item.isNew()) {
            tvNew.setVisibility(View.VISIBLE);
        } else {
            tvNew.setVisibility(View.GONE);
        }
        // The VIP mark compares is_receive_rights as a string, so only "1" shows it; null or any
        // other value hides it.
        if (TextUtils.equals("1", item.getIs_receive_rights())) {
            ivVip.setVisibility(View.VISIBLE);
        } else {
            ivVip.setVisibility(View.GONE);
        }

        viewHolder.setClickCallback(viewHolder.itemView, () -> handleProductClick(item, isRights));
    }
}
