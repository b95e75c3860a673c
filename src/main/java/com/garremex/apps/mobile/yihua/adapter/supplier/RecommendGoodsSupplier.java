/*
 * Binds recommended-goods cards: a cover with 20dp rounded corners, a title, a sale-status label
 * and a flow of tags. The status is derived from the current time compared with the sale begin and
 * end times, and from stock. Taps for types 1, 2 and 3 first try the item's deep link and fall
 * back to the goods-info or goods-box screen. Any other type only gets a toast, and every tap is
 * reported to analytics.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.internal.FlowLayout;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsBean;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsExtraBean;
import com.garremex.apps.mobile.yihua.ui.TagLimitView;
import com.garremex.apps.mobile.yihua.ui.TagView;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import java.util.List;

import analytics.AnalyticsTracker;
import app.config.DeepLinkHandler;
import app.config.Navigator;
import utils.DensityUtil;
import utils.ToastUtil;

public class RecommendGoodsSupplier extends BaseSupplier<Object> {
    public RecommendGoodsSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_box_list;
    }

    @Override
    public boolean accepts(int pos, @NonNull Object item) {
        return item instanceof RecommendGoodsBean;
    }

    @Override
    public void bindViewHolder(@NonNull BaseViewHolder<Object> holder, BaseAdapter<Object> adapter, int pos, @NonNull Object item) {
        RecommendGoodsBean goods = (RecommendGoodsBean) item;

        LinearLayout layoutRoot = holder.findView(R.id.layout_root);
        ImageView ivCover = holder.findView(R.id.iv_cover);
        TextView tvStatus = holder.findView(R.id.tv_status);
        TextView tvTitle = holder.findView(R.id.tv_title);
        FlowLayout layoutComment = holder.findView(R.id.layout_comment);

        // Falls back to the full thumbnail only when the square URL is null or empty.
        String imgSquare = goods.getSquare_diagram_url();
        if (TextUtils.isEmpty(imgSquare)) {
            imgSquare = goods.getShow_thumbnail_full();
        }

        GlideUtil.loadUrlRounded(activity, ivCover, imgSquare, DensityUtil.dp2px(20), GlideUtil.CornerType.ALL);

        tvTitle.setText(goods.getShow_name());

        // Status trace with begin 1000, end 2000 and stock 3: at now 500 it shows upcoming, at
        // 1500 preorder, and at 2500 sold out. Stock 0 at 1500 also shows sold out. The selected
        // flag is true for upcoming and preorder and false for sold out.
        long nowMills = System.currentTimeMillis();
        long statusMark = goods.getSale_begin_long();
        if (nowMills < statusMark) {
            tvStatus.setSelected(true);
            tvStatus.setText(R.string.product_status_upcoming);
        } else {
            statusMark = goods.getSale_end_long();
            if (nowMills < statusMark) {
                if (goods.getStock() > 0) {
                    tvStatus.setSelected(true);
                    tvStatus.setText(R.string.product_status_preorder);
                } else {
                    tvStatus.setSelected(false);
                    tvStatus.setText(R.string.product_status_sold_out);
                }
            } else {
                tvStatus.setSelected(false);
                tvStatus.setText(R.string.product_status_sold_out);
            }
        }

        TagLimitView tagView = new TagLimitView(activity);
        tagView.setData(goods.getPublish_qty());
        // Clears the flow layout before adding tags. A recycled holder still carries the previous
        // item's tag views, which would otherwise pile up.
        layoutComment.removeAllViews();
        layoutComment.addView(tagView);

        List<String> tags = null;
        RecommendGoodsExtraBean extraData = goods.getExtra_data();
        if (extraData != null) {
            tags = extraData.getTags();
        }

        // A null extra data or an empty tag list leaves only the publish-quantity tag in the flow.
        if (tags != null && tags.size() > 0) {
            for (String tag : tags) {
                TagView tv = new TagView(activity);
                tv.setData(tag);
                layoutComment.addView(tv);
            }
        }
        // The click target is the root layout, not holder.itemView.
        holder.setClickCallback(layoutRoot, () -> onItemClick(goods));
    }

    /**
     * Types 2 and 3 share the goods-box fallback. The deep link is tried first, and the Navigator
     * call runs only when handleLinkWithType returns false.
     */
    private void onItemClick(RecommendGoodsBean goods) {
        if (goods.getType() == 1) {
            boolean handled = DeepLinkHandler.handleLinkWithType(activity, goods.getExtend_applink(), goods.getType());
            if (!handled) {
                Navigator.openGoodsInfo(activity, goods.getGoods_id());
            }
        } else if (goods.getType() == 2 || goods.getType() == 3) {
            boolean handled = DeepLinkHandler.handleLinkWithType(activity, goods.getExtend_applink(), goods.getType());
            if (!handled) {
                Navigator.openGoodsBox(activity, goods.getGoods_id());
            }
        } else { // 不支持的几种类型，暂时不处理
            ToastUtil.show(R.string.notify_operation_temp_not_support);
        }
        // Runs for every tap, including unsupported types and taps already handled by a deep link.
        AnalyticsTracker.trackRecommendContentClick(goods.getGoods_id(), goods.getType(), goods.getShow_name());
    }
}
