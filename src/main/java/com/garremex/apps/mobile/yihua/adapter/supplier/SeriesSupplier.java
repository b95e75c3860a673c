/*
 * Binds a series card: cover, title, an ownership summary, a collection progress bar and the
 * supplier authors. Tapping opens series info, passing the id, the title and a flag taken from the
 * list display type.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.product.SeriesBean;
import com.garremex.apps.mobile.yihua.ui.SeriesAuthorView;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import app.config.Navigator;
import utils.DensityUtil;

public class SeriesSupplier extends BaseSupplier<Object> {
    public SeriesSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_series_list;
    }

    @Override
    public boolean accepts(int pos, @NonNull Object item) {
        return item instanceof SeriesBean;
    }

    @Override
    public void bindViewHolder(@NonNull BaseViewHolder<Object> holder, BaseAdapter<Object> adapter, int pos, @NonNull Object item) {
        SeriesBean series = (SeriesBean) item;

        ImageView ivCover = holder.findView(R.id.iv_series_cover);
        TextView tvAllCount = holder.findView(R.id.tv_all_count);
        TextView tvOwnCount = holder.findView(R.id.tv_all_own);
        TextView tvTitle = holder.findView(R.id.tv_title);
        ProgressBar collRateSeek = holder.findView(R.id.seek_rate);
        SeriesAuthorView authorView = holder.findView(R.id.series_author);

        // The thumbnail is used only when the square URL is null or empty.
        String urlSquare = series.getSquare_diagram_url();
        if (TextUtils.isEmpty(urlSquare)) {
            urlSquare = series.getThumbnail_url();
        }
        GlideUtil.loadUrlRounded(activity, ivCover, urlSquare, DensityUtil.dp2px(10), GlideUtil.CornerType.ALL);

        tvTitle.setText(series.getTitle());
        // The same formatted text goes into one of two TextViews depending on whether the owned
        // product count is zero. The other view is cleared so a recycled row shows no stale text.
        if (series.getOwned_product_qty() == 0) {
            tvOwnCount.setText(getFormattedString(R.string.collection_item_own_format,
                    series.getOwned_product_qty(), series.getOwned_series_no_products_qty(), series.getSold_style_qty()));
            tvAllCount.setText("");
        } else {
            tvAllCount.setText(getFormattedString(R.string.collection_item_own_format,
                    series.getOwned_product_qty(), series.getOwned_series_no_products_qty(), series.getSold_style_qty()));
            tvOwnCount.setText("");
        }
        // The bar runs from 0 to the sold style count. For example, 3 owned of 10 styles fills it
        // three tenths.
        collRateSeek.setMax(series.getSold_style_qty());
        collRateSeek.setProgress(series.getOwned_series_no_products_qty());
        authorView.setContent(series.getSuppliers());

        holder.setClickCallback(holder.itemView, () -> onSeriesClick(series));
    }

    private void onSeriesClick(SeriesBean series) {
        // The last argument is true only when the list display type is 0.
        Navigator.openSeriesInfo(activity, series.getId(), series.getTitle(), series.getList_display_type() == 0);
    }
}
