/*
 * Renders a recommendation carousel from a single list item, and accepts claims only a non-empty
 * List whose first element is a RecommendGoodsBean. Binding installs an indicator and an image
 * adapter that loads each entry's thumbnail with 20dp rounded corners. It also sets a click
 * listener that routes each tap by the entry's type.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;

import analytics.AnalyticsTracker;
import app.config.DeepLinkHandler;
import app.config.Navigator;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsBean;
import com.garremex.apps.mobile.yihua.ui.YHCircleIndicator;
import com.garremex.apps.mobile.yihua.util.GlideUtil;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import utils.DensityUtil;
import utils.ToastUtil;

import java.util.List;

public class RecommendBannerSupplier extends BaseSupplier<Object> {

    public RecommendBannerSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.supplier_recommend_banner;
    }

    /**
     * 处理Banner点击事件
     */
    private void handleBannerClick(RecommendGoodsBean bannerItem, int position) {
        // For types 1, 2 and 3 the entry's app link is tried first. Only when DeepLinkHandler
        // returns false does the tap fall back to the goods info screen for type 1, or the goods
        // box screen for types 2 and 3. Any other type shows an error toast.
        if (bannerItem.getType() == 1) {
            if (!DeepLinkHandler.handleLinkWithType(activity, bannerItem.getExtend_applink(), bannerItem.getType())) {
                Navigator.openGoodsInfo(activity, bannerItem.getGoods_id());
            }
        } else if (bannerItem.getType() == 2 || bannerItem.getType() == 3) {
            if (!DeepLinkHandler.handleLinkWithType(activity, bannerItem.getExtend_applink(), bannerItem.getType())) {
                Navigator.openGoodsBox(activity, bannerItem.getGoods_id());
            }
        } else {
            ToastUtil.show(R.string.error_wrong_type);
        }
        // Tracking runs after every click, including a click of an unknown type that only showed
        // the toast.
        AnalyticsTracker.trackRecommendContentClick(
                bannerItem.getGoods_id(),
                bannerItem.getType(),
                bannerItem.getShow_name()
        );
    }

    @Override
    public void bindViewHolder(BaseViewHolder<Object> viewHolder, BaseAdapter<Object> adapter, int position, Object item) {
        // accepts inspects only the first element, so this cast assumes every element of the list
        // is a RecommendGoodsBean.
        var bannerList = (List<RecommendGoodsBean>) item;
        var banner = (Banner) viewHolder.findView(R.id.banner_recommend);
        // A new indicator, adapter and listener are set on each bind, replacing those of any
        // earlier binding of this holder.
        banner.setIndicator(new YHCircleIndicator(activity));
        banner.setAdapter(new BannerImageAdapter<RecommendGoodsBean>(bannerList) {
            @Override
            public void onBindView(BannerImageHolder holder, RecommendGoodsBean data, int position, int size) {
                GlideUtil.loadUrlRounded(activity, holder.imageView, data.getShow_thumbnail_full(), DensityUtil.dp2px(20), GlideUtil.CornerType.ALL);
            }
        });
        banner.setOnBannerListener((OnBannerListener<RecommendGoodsBean>) this::handleBannerClick);
    }

    @Override
    public boolean accepts(int position, Object item) {
        return item instanceof List && ((List<?>) item).size() > 0 && ((List<?>) item).get(0) instanceof RecommendGoodsBean;
    }
}
