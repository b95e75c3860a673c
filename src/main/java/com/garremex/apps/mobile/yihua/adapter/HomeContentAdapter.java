/*
 * Renders recommended goods as cards with a rounded thumbnail and the good's name. Each card also
 * gets a sale-status badge worked out from the current time and stock, a quantity tag, and as many
 * text tags as fit the card's width. Tapping a card opens that good's details through Navigator.
 * Both fields must be non-null before the RecyclerView counts or inflates items.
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

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodBean;
import com.garremex.apps.mobile.yihua.ui.TagLimitView;
import com.garremex.apps.mobile.yihua.ui.TagView;
import com.garremex.apps.mobile.yihua.utils.GlideUtis;

import utils.DensityUtil;

import java.util.List;

import tracker.ClickTracker;

public class HomeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<RecommendGoodBean> goods;

    @Override
    public int getItemCount() {
        // Dereferences goods directly, so the list must be set before the first layout pass.
        return goods.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        RecommendGoodBean good = goods.get(position);

        ContentHolder _holder = (ContentHolder) holder;

        GlideUtis.loadRoundedUrl(activity,_holder.thumbnailView,good.getShow_thumbnail_full(), DensityUtil.dp2px(20), GlideUtis.CornerType.ALL);
        _holder.nameView.setText(good.getShow_name());

        // Compares now with the epoch-millisecond window [begin_long, end_long). Before the start
        // it shows "预约中" (reserving). Inside the window it shows "售卖中" (on sale) when stock > 0
        // and "已售罄" (sold out) otherwise. At or after the end it shows sold out whatever the
        // stock. Example: begin 1000, end 2000, now 1500 and stock 0 give sold out.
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

        // A fresh limit tag showing saleable_qty always goes first. removeAllViews drops the tags
        // a recycled holder kept from its previous item, which would otherwise pile up.
        TagLimitView tag = new TagLimitView(activity);
        tag.setData(good.getSaleable_qty());
        _holder.tagContainer.removeAllViews();
        _holder.tagContainer.addView(tag);

        // Starting width budget in pixels: 247dp minus 12dp for each digit of stock plus one extra
        // slot. For example, stock 35 gives 247 - 3*12 = 211dp.
        int remainWidth = DensityUtil.dp2px(247 - (String.valueOf(good.getStock()).length() + 1)*12);
        // extra_data must be non-null, or this call throws.
        List<String> tags = good.getExtra_data().getTags();
        if (tags != null && tags.size() > 0) {
            for (String e : tags){
                TagView tag2 = new TagView(activity);
                tag2.setData(e);
                // Each tag costs 12dp per character plus 15dp, and the cost is charged even when
                // the tag is not added. From 211dp, a two-character tag leaves about 172dp.
                // Because the cost is always positive the budget only shrinks, so once one tag
                // fails the 10-pixel check no later tag is added.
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
                // Reads the good at the position captured at bind time, from the list as it stands
                // when tapped.
                Navigator.openGoodsInfo(activity,goods.get(position).getGoods_id());
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_layout_home_goods, parent, false);

        return new ContentHolder(view);
    }

    public static class ContentHolder extends RecyclerView.ViewHolder {
        private LinearLayout itemLayout;
        private ImageView thumbnailView;
        private ImageView statusIconView;
        private TextView statusTextView;
        private TextView nameView;
        private LinearLayout tagContainer;

        public ContentHolder(@NonNull View itemView) {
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
