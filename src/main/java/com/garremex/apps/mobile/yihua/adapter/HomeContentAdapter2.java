/*
 * Drives a home list that mixes carousels and single goods in one List<Object>. An element that is
 * itself a List becomes a banner carousel of goods; any other element becomes a good card. Good
 * cards show the same thumbnail, name, time-and-stock status and width-limited tags as
 * HomeContentAdapter, except that the limit tag shows publish_qty. Taps on slides and cards route
 * by the good's type: 1 opens details and 2 opens a goods box, each only when AppLinkChecker
 * allows it. Any other type shows an upgrade prompt, and every tap is then recorded with
 * AnalyticsTracker.
 */
package com.garremex.apps.mobile.yihua.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Navigator;
import navigation.AppLinkChecker;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodBean;
import com.garremex.apps.mobile.yihua.ui.TagLimitView;
import com.garremex.apps.mobile.yihua.ui.TagView;
import com.garremex.apps.mobile.yihua.utils.GlideUtis;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnBannerListener;

import utils.DensityUtil;
import utils.ToastUtil;

import java.util.List;

import analytics.AnalyticsTracker;
import tracker.ClickTracker;

public class HomeContentAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;

    /**
     * Banner elements are Lists whose members must be RecommendGoodBean, and every other element
     * must itself be a RecommendGoodBean, or the casts in onBindViewHolder fail.
     */
    private List<Object> items;

    /**
     * Keeps the caller's list by reference, so later changes to it show through here.
     */
    public void updateData(Activity activity,List<Object> items){
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Requires updateData to have run, since items is dereferenced directly.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from each element's runtime class. For example, [List, good, good] gives
        // 1, 2, 2; only 1 and 2 are ever returned.
        if (items.get(position) instanceof List){
            return 1;
        }else{
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Switches on the type the holder was created with, which is the type getItemViewType gave
        // for this position.
        int viewType = holder.getItemViewType();

        switch (viewType){
            case 1:
                // Unchecked cast: the inner list's element type is not verified here, so a member
                // that is not a bean fails only when the banner binds it.
                List<RecommendGoodBean> datas = (List<RecommendGoodBean>) items.get(position);

                Banner banner = ((BannerHolder) holder).banner;
                // A fresh indicator and BannerImageAdapter are built on every bind, replacing
                // whatever a recycled banner held.
                YHCircleIndicator indicator = new YHCircleIndicator(activity);
                banner.setIndicator(indicator);
                BannerImageAdapter bannerImageAdapter = new BannerImageAdapter<RecommendGoodBean>(datas) {
                    @Override
                    public void onBindView(BannerImageHolder holder, RecommendGoodBean data, int position, int size) {
                        // Each slide shows the good's full thumbnail with all corners rounded by
                        // 20dp.
                        GlideUtis.loadRoundedUrl(activity,holder.imageView,data.getShow_thumbnail_full(),DensityUtil.dp2px(20), GlideUtis.CornerType.ALL);
                    }
                };
                banner.setAdapter(bannerImageAdapter);
                banner.setOnBannerListener(new OnBannerListener<RecommendGoodBean>() {
                    @Override
                    public void OnBannerClick(RecommendGoodBean data, int position) {
                        // Type 1 opens goods details and type 2 a goods box, each only if
                        // AppLinkChecker.canOpen passes for the good's applink and type. Any other
                        // type shows "请升级您的APP版本" (please upgrade your app). When the check
                        // refuses, nothing visible happens, but the tap is still recorded below.
                        if (data.getType() == 1){
                            if (AppLinkChecker.canOpen(activity,data.getExtend_applink(),data.getType())){
                                Navigator.openGoodsInfo(activity,data.getGoods_id());
                            }
                        }else{
                            if (data.getType() == 2){
                                if (AppLinkChecker.canOpen(activity,data.getExtend_applink(),data.getType())){
                                    Navigator.openGoodsBox(activity,data.getGoods_id());
                                }
                            }else{
                                ToastUtil.show("请升级您的APP版本");
                            }
                        }
                        //记录统计
                        AnalyticsTracker.trackRecommendContentClick(data.getGoods_id(),data.getType(),data.getShow_name());
                    }
                });
                break;
            case 2:
                final RecommendGoodBean good = (RecommendGoodBean) items.get(position);

                GoodHolder _holder = (GoodHolder) holder;

                GlideUtis.loadRoundedUrl(activity,_holder.thumbnailView,good.getShow_thumbnail_full(), DensityUtil.dp2px(20), GlideUtis.CornerType.ALL);
                _holder.nameView.setText(good.getShow_name());

                // Same status rules as in HomeContentAdapter. Before begin_long it shows
                // reserving. Inside the window it shows on sale or sold out depending on stock.
                // From end_long on it shows sold out.
                long _time = System.currentTimeMillis();
                if (_time < good.getBegin_long()) {
                    GlideUtis.loadResource(activity,_holder.statusIconView,R.mipmap.ic_tag_goodstatus_yuyz);
                    _holder.statusTextView.setTextColor(Color.parseColor("#00F2E9"));
                    _holder.statusTextView.setText("预约中");
                }else {
                    if (_time < good.getEnd_long()) {
                        if (good.getStock() > 0) {
                            GlideUtis.loadResource(activity, _holder.statusIconView, R.mipmap.ic_tag_goodstatus_yuyz);
                            _holder.statusTextView.setTextColor(Color.parseColor("#00F2E9"));
                            _holder.statusTextView.setText("售卖中");
                        } else {
                            GlideUtis.loadResource(activity, _holder.statusIconView, R.mipmap.ic_tag_goodstatus_sold);
                            _holder.statusTextView.setTextColor(Color.parseColor("#B5B5B5"));
                            _holder.statusTextView.setText("已售罄");
                        }
                    }else{
                        GlideUtis.loadResource(activity,_holder.statusIconView,R.mipmap.ic_tag_goodstatus_sold);
                        _holder.statusTextView.setTextColor(Color.parseColor("#B5B5B5"));
                        _holder.statusTextView.setText("已售罄");
                    }
                }

                // Here the limit tag shows publish_qty rather than saleable_qty. Clearing the
                // container first drops the tags left behind by a recycled card.
                TagLimitView tag = new TagLimitView(activity);
                tag.setData(good.getPublish_qty());
                _holder.tagContainer.removeAllViews();
                _holder.tagContainer.addView(tag);

                // Pixel budget of 247dp less 12dp for each stock digit plus one; for example,
                // stock 7 gives 247 - 2*12 = 223dp. Each tag then costs 12dp per character plus
                // 15dp whether or not it is added. A tag is shown only while more than 10 pixels
                // remain, so after the first miss no later tag is added.
                int remainWidth = DensityUtil.dp2px(247 - (String.valueOf(good.getStock()).length() + 1)*12);
                // extra_data must be non-null, or this call throws.
                List<String> tags = good.getExtra_data().getTags();
                if (tags != null && tags.size() > 0) {
                    for (String e : tags){
                        TagView tag2 = new TagView(activity);
                        tag2.setData(e);
                        remainWidth = (remainWidth - DensityUtil.dp2px(e.length() * 12 + 15));
                        if (remainWidth > 10){
                            _holder.tagContainer.addView(tag2);
                        }
                    }
                }

                _holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackViewClick(v);
                        // Reads the element at the bind-time position from items again at tap
                        // time, so the cast assumes a good still sits at that index. The routing
                        // after this mirrors the banner's.
                        RecommendGoodBean good = (RecommendGoodBean) items.get(position);
                        if (good.getType() == 1){
                            if (AppLinkChecker.canOpen(activity,good.getExtend_applink(),good.getType())){
                                Navigator.openGoodsInfo(activity,good.getGoods_id());
                            }
                        }else{
                            if (good.getType() == 2){
                                if (AppLinkChecker.canOpen(activity,good.getExtend_applink(),good.getType())){
                                    Navigator.openGoodsBox(activity,good.getGoods_id());
                                }
                            }else{
                                ToastUtil.show("请升级您的APP版本");
                            }
                        }
                        //记录统计
                        AnalyticsTracker.trackRecommendContentClick(good.getGoods_id(),good.getType(),good.getShow_name());
                    }
                });
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types match getItemViewType: 1 inflates the banner row and 2 the goods card, both with
        // the stored activity's inflater.
        View view;
        switch (viewType){
            case 1:
                view = LayoutInflater.from(activity).inflate(R.layout.item_layout_home_banner,parent,false);
                return new BannerHolder(view);
            case 2:
                view = LayoutInflater.from(activity).inflate(R.layout.item_layout_home_goods, parent, false);
                return new GoodHolder(view);
            default:
                view = LayoutInflater.from(activity).inflate(R.layout.item_layout_home_base, parent, false);
                return new BaseHolder(view);
        }
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the carousel view that case 1 binds.
     */
    public static class BannerHolder extends RecyclerView.ViewHolder {
        private Banner banner;

        public BannerHolder(@NonNull View itemView) {
            super(itemView);

            banner = (Banner) itemView.findViewById(R.id.banner);
        }
    }

    /**
     * Same set of views as HomeContentAdapter's card holder, looked up from the shared goods
     * layout.
     */
    public static class GoodHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView thumbnailView;
        private ImageView statusIconView;
        private TextView statusTextView;
        private TextView nameView;
        private LinearLayout tagContainer;

        public GoodHolder(@NonNull View itemView) {
            super(itemView);

            itemLayout = (LinearLayout) itemView.findViewById(R.id.good_item_layout);
            thumbnailView = (ImageView) itemView.findViewById(R.id.good_item_thumbnail);
            statusIconView = (ImageView) itemView.findViewById(R.id.good_status_icon);
            statusTextView = (TextView) itemView.findViewById(R.id.good_status_txt);
            nameView = (TextView) itemView.findViewById(R.id.good_item_product_name);
            tagContainer = (LinearLayout) itemView.findViewById(R.id.good_item_tag_container);
        }
    }
}
