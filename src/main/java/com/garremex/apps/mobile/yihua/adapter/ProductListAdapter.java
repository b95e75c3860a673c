/*
 * Shows the products of one GoodBean as item_good_product rows with an image, name, price and
 * remaining stock. setGood supplies both the activity used for inflation and image loading and the
 * good whose product list sets the row count, so it must be called before the RecyclerView asks
 * for items. A tap on a row is only recorded by ClickTracker.
 */
package com.garremex.apps.mobile.yihua.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.bean.good.GoodBean;
import com.garremex.apps.mobile.yihua.bean.good.GoodProductBean;
import com.garremex.apps.mobile.yihua.bean.good.GoodProductDataBean;
import com.garremex.apps.mobile.yihua.utils.GlideUtis;

import utils.DensityUtil;

import tracker.ClickTracker;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{


    /**
     * Looks up the row's container, name, image, price and stock views once per inflated layout.
     */
    public static class ContentHolder extends RecyclerView.ViewHolder{

        private LinearLayout container;
        private TextView nameText;
        private ImageView thumbnail;
        private TextView priceText;
        private TextView stockText;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.item_good_product_container);
            this.nameText = itemView.findViewById(R.id.item_good_product_NameText);
            this.thumbnail = itemView.findViewById(R.id.item_good_product_Thumbnail);
            this.priceText = itemView.findViewById(R.id.item_good_product_PriceText);
            this.stockText = itemView.findViewById(R.id.item_good_product_StockText);
        }
    }

    private Activity activity;
    private GoodBean good;


    /**
     * 设置数据
     * @param activity
     * @param good
     */
    public void setGood(Activity activity, GoodBean good) {
        // Does not notify the adapter, so a caller replacing the good after attachment must
        // refresh it.
        this.activity = activity;
        this.good = good;
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the good's product list; this throws while good is unset.
        return good.getProducts().size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View contentView = LayoutInflater.from(this.activity).inflate(R.layout.item_good_product, parent, false);
        return new ContentHolder(contentView);


    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


        // This local good hides the field of the same name: it holds the entry's inner product
        // data, while this.good.getProducts() still reaches the outer entries, which hold the
        // price.
        GoodProductDataBean good = this.good.getProducts().get(position).getProduct();

        ContentHolder h2 = (ContentHolder) holder;
        // 显示图片
        GlideUtis.loadRoundedUrl(this.activity, h2.thumbnail, good.getThumbnail_url(), DensityUtil.dp2px(10), GlideUtis.CornerType.ALL);
        // 设置商品名字
        h2.nameText.setText(good.getName());

        // The price comes from the outer entry and the stock from its product data; for example,
        // price 9.9 and stock 3 show ￥9.9 and 余3份.
        h2.priceText.setText("￥" + this.good.getProducts().get(position).getPrice());
        h2.stockText.setText("余" + good.getStock() + "份");
        // 点击商品
        h2.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackClick(v);
            }
        });

    }
}
