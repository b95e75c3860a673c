/*
 * Binds one product of a series in a grid: cover, owned-count badge, a mask for products not
 * owned, a level icon and the name. The owned quantity from the collection data, or 0 when that
 * data is absent, drives both the display and the click. An item not owned does nothing on tap. A
 * single owned copy opens product info, and more copies open a product list filtered by the ids
 * string.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.product.SeriesProductBean;
import com.garremex.apps.mobile.yihua.bean.product.SeriesProductCollBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import app.config.Navigator;
import utils.DensityUtil;

public class SeriesProductSupplier extends BaseSupplier<SeriesProductBean> {
    public SeriesProductSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public boolean accepts(int pos, @NonNull SeriesProductBean item) {
        // Accepts every item, so this supplier serves every row of its adapter.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_series_product_list;
    }

    @Override
    public void bindViewHolder(@NonNull BaseViewHolder<SeriesProductBean> holder, BaseAdapter<SeriesProductBean> adapter, int pos, @NonNull SeriesProductBean item) {
        ImageView ivCover = holder.findView(R.id.iv_series_cover);
        TextView tvPrice = holder.findView(R.id.tv_all_count);
        ImageView ivLevel = holder.findView(R.id.iv_level);
        TextView tvTitle = holder.findView(R.id.tv_name);
        View layoutMask = holder.findView(R.id.layout_no_own);

        // The thumbnail is used only when the square URL is null or empty.
        String imgSquare = item.getSquare_diagram_url();
        if (TextUtils.isEmpty(imgSquare)) {
            imgSquare = item.getThumbnail_url();
        }

        GlideUtil.loadUrlRounded(activity, ivCover, imgSquare, DensityUtil.dp2px(10), GlideUtil.CornerType.ALL);

        SeriesProductCollBean collData = item.getColl_data();
        int ownedQty = 0;
        if (collData != null) {
            ownedQty = collData.getOwned_qty();
        }
        // Trace: 0 owned shows the mask and hides the count; 1 owned hides both; 3 owned hides the
        // mask and shows "3".
        if (ownedQty > 0) {
            if (ownedQty > 1) {
                tvPrice.setVisibility(View.VISIBLE);
                tvPrice.setText(String.valueOf(ownedQty));
            } else {
                tvPrice.setVisibility(View.GONE);
            }
            layoutMask.setVisibility(View.GONE);
        } else {
            tvPrice.setVisibility(View.GONE);
            layoutMask.setVisibility(View.VISIBLE);
        }

        // Only level ids 1 to 5 have icons. Any other value hides the view so a recycled row does
        // not keep an old icon.
        switch (item.getLevel_id()) {
            case 1:
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.drawable.icon_sec_lvl_1);
                break;
            case 2:
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.drawable.icon_sec_lvl_2);
                break;
            case 3:
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.drawable.icon_sec_lvl_3);
                break;
            case 4:
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.drawable.icon_sec_lvl_4);
                break;
            case 5:
                ivLevel.setVisibility(View.VISIBLE);
                ivLevel.setImageResource(R.drawable.icon_sec_lvl_5);
                break;
            default:
                ivLevel.setVisibility(View.GONE);
                break;
        }
        tvTitle.setText(item.getName());
        holder.setClickCallback(holder.itemView, () -> onCollectionClick(item));
    }

    /**
     * Re-reads the collection data at click time rather than using values from binding.
     */
    private void onCollectionClick(SeriesProductBean item) {
        int qty = 0;
        String idsStr = null;
        SeriesProductCollBean collData = item.getColl_data();
        if (collData != null) {
            qty = collData.getOwned_qty();
            idsStr = collData.getProduct_ids_str();
        }
        if (qty > 0) {
            // collData is non-null here, because qty can only be above 0 when it exists. One owned
            // copy whose first owned id is 0 or less falls through to the product list.
            if (qty == 1 && collData.getFirst_owned_id() > 0) {
                Navigator.openProductInfo(activity, collData.getFirst_owned_id());
            } else {
                Navigator.openProductList(activity, 0, 0, idsStr, false);
            }
        }
    }
}
