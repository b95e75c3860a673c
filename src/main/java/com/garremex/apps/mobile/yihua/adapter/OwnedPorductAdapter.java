/*
 * Lists the collectibles a user owns in a RecyclerView and picks, per item, between a closed box
 * row and an opened content row. getItemViewType reads each OwnedProductBean's goods type and view
 * status, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Both row
 * kinds show an overlay while the item has no deal hash and show a tag when CacheDbFacade reports
 * the item's id. A tap either warns that the item is still being traded or opens the box screen or
 * the product info screen through Navigator. setData must be called before the list is attached,
 * since getItemCount reads products directly.
 */
package com.garremex.apps.mobile.yihua.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.config.CacheDbFacade;
import app.config.Navigator;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.bean.product.OwnedProductBean;
import com.garremex.apps.mobile.yihua.utils.GlideUtis;

import utils.DensityUtil;
import utils.ToastUtil;

import java.util.List;

import tracker.ClickTracker;

public class OwnedPorductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Holder with no cached views, paired with the base layout in the default branch of
     * onCreateViewHolder.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder{
        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Row for an unopened box: a fixed image, a trading overlay and a tag, all inside a clickable
     * container.
     */
    public static class BoxHolder extends RecyclerView.ViewHolder{
        private TextView tagText;
        private LinearLayout container;
        private ImageView thumbnail;
        private RelativeLayout dealingLayout;
        public BoxHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.item_product_container);
            this.thumbnail = itemView.findViewById(R.id.item_product_Thumbnail);
            RelativeLayout relativeLayout = itemView.findViewById(R.id.item_product_OverlayLayout);
            this.dealingLayout = itemView.findViewById(R.id.item_product_Dealing);
            this.tagText = itemView.findViewById(R.id.item_product_TagText);

        }
    }

    /**
     * Row for an opened item: its own thumbnail and publish number, plus the same overlay and tag
     * pair as the box row.
     */
    public static class ContentHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;


        private TextView publishNoText;
        private ImageView thumbnail;
        private RelativeLayout overlayLayout;
        private TextView tagText;
        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.item_owned_product_content_container);

            this.publishNoText = itemView.findViewById(R.id.item_owned_product_content_PublishNoText);
            this.thumbnail = itemView.findViewById(R.id.item_owned_product_content_Thumbnail);
            this.overlayLayout = itemView.findViewById(R.id.item_owned_product_content_OverlayLayout);
            this.tagText = itemView.findViewById(R.id.item_owned_product_content_TagText);


        }
    }

    // 数据源
    private List<OwnedProductBean>  products;
    // 视图
    private Activity activity;




    /**
     * 设置数据
     * @param activity
     * @param products
     */
    public void setData(Activity activity, List<OwnedProductBean> products) {
        // Both fields are set only here, and the adapter does not notify itself, so calling this
        // after attachment needs a notify call from the caller.
        this.activity = activity;
        this.products = products;
    }

    @Override
    public int getItemCount() {
        // Throws while products is null, that is, before setData has been called.
        return products.size();
    }

    /**
     * 定义item的类型
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // Items with no goods keep type 0 and so always get the content layout.
        int type = 0;

        if(products.get(position).getGoods() != null){
            type = products.get(position).getGoods().getType();
        }

        // 商品类型为 2 且 view_status 为 0 时使用盒子布局
        if (type == 2 && products.get(position).getView_status() == 0) {
            // Example: goods type 2 with view status 0 gives view type 1, the box row. Goods type
            // 2 with any other view status, or any other goods type, gives 2, the content row.
            return 1;
        } else {
            return 2;
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The cases match the values getItemViewType returns: 1 inflates the box layout and 2 the
        // content layout.
        switch (viewType) {
            case 1:
                View boxView = LayoutInflater.from(this.activity).inflate(R.layout.item_owned_product_box, parent, false);
                return new BoxHolder(boxView);
            case 2:
                View contentView = LayoutInflater.from(this.activity).inflate(R.layout.item_owned_product_content, parent, false);
                return new ContentHolder(contentView);
            default:
                View baseView = LayoutInflater.from(this.activity).inflate(R.layout.item_owned_product_base, parent, false);
                return new BaseHolder(baseView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The deal hash decides both the overlay and the tap result; a null or empty hash means
        // the item is being traded.
        OwnedProductBean opb = this.products.get(position);
        String hash = opb.getDeal_hash();
        // The holder's view type is the one getItemViewType chose for this position, so each cast
        // below matches the holder onCreateViewHolder built.
        switch (holder.getItemViewType()) {

            case 1:
                BoxHolder h1 = (BoxHolder) holder;

                // Box rows load a bundled image rather than the product's thumbnail.
                GlideUtis.loadRoundedResource(this.activity, h1.thumbnail, R.mipmap.imagemipmap, DensityUtil.dp2px(10), GlideUtis.CornerType.ALL);

                // The overlay shows while the deal hash is empty and hides once it is set.
                if (TextUtils.isEmpty(hash)) {
                    h1.dealingLayout.setVisibility(View.VISIBLE);
                } else {
                    h1.dealingLayout.setVisibility(View.GONE);
                }
                // The tag shows only for ids held by NewOwnedProductDao. The visibility is set both
                // ways because holders are recycled.
                if(CacheDbFacade.hasOwnedProduct(opb.getId())){
                    h1.tagText.setVisibility(View.VISIBLE);
                }else {
                    h1.tagText.setVisibility(View.GONE);
                }
                // 点击藏品
                h1.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        // The hash is read again from the same bean at tap time, so a hash set on
                        // that bean after binding lets the tap through without a rebind.
                        if (TextUtils.isEmpty(opb.getDeal_hash())) {
                            ToastUtil.show("藏品正在交易中，请稍候...");
                        } else {
                            // Opens the box screen with the item id, a 0 argument, and the
                            // product's name, publish number and thumbnail, all looked up by the
                            // bound position at tap time.
                            Navigator.openOpenBox(activity, products.get(position).getId(), 0, products.get(position).getProduct().getName(), products.get(position).getPublish_no(),products.get(position).getProduct().getThumbnail_url());
                        }
                    }
                });


                break;
            case 2:
                // Content rows load the product's own thumbnail and label it with its publish
                // number, for example NO.12 for publish number 12.
                ContentHolder h2 = (ContentHolder) holder;
                // 显示图片
                GlideUtis.loadRoundedUrl(this.activity, h2.thumbnail, opb.getProduct().getThumbnail_url(), DensityUtil.dp2px(10), GlideUtis.CornerType.ALL);
                // 画框显示编号
                h2.publishNoText.setText("NO." + opb.getPublish_no());

                // 当前藏品未寄售未空
                if(TextUtils.isEmpty(hash)){
                    h2.overlayLayout.setVisibility(View.VISIBLE);
                }else{
                    h2.overlayLayout.setVisibility(View.GONE);
                }
                if(CacheDbFacade.hasOwnedProduct(opb.getId())){
                    h2.tagText.setVisibility(View.VISIBLE);
                }else {
                    h2.tagText.setVisibility(View.GONE);
                }
                // 点击藏品
                h2.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickTracker.trackClick(v);
                        if (TextUtils.isEmpty(opb.getDeal_hash())) {
                            ToastUtil.show("藏品正在交易中，请稍候...");
                        } else {
                            // Only an item with a deal hash gets here; it opens that item's
                            // product info screen by id.
                            Navigator.openProductInfo(activity, products.get(position).getId());
                        }
                    }
                });

                break;
        }
    }
}
