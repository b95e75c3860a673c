/*
 * Binds one VIP-rights row: an icon loaded from its image URL, and a title and subtitle painted in
 * colours set on the supplier. Tapping the row opens its URL in a web view, with the row's title.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import app.config.Navigator;
import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.config.VipRightsBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

public class VipRightsSupplier extends BaseSupplier<VipRightsBean> {

    /**
     * Both colours start at 0, which as an ARGB colour int is fully transparent, so the setters
     * must run before rows bind or the text is invisible.
     */
    private int titleColor;
    private int subtitleColor;

    public VipRightsSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.supplier_vip_rights;
    }

    @Override
    public boolean accepts(int position, VipRightsBean item) {
        return true;
    }

    /**
     * 打开相应的 URL（通过 Navigator 打开 WebView）
     */
    private void openUrl(VipRightsBean vipRights) {
        // A null or empty URL makes the tap do nothing.
        if (TextUtils.isEmpty(vipRights.getUrl())) {
            // do nothing
        } else {
            Navigator.openWebView(activity, vipRights.getUrl(), vipRights.getTitle());
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder<VipRightsBean> viewHolder, BaseAdapter<VipRightsBean> adapter, int position, VipRightsBean item) {
        var rightsIcon = (ImageView) viewHolder.findView(R.id.iv_icon);
        var titleTv = (TextView) viewHolder.findView(R.id.tv_title);
        var subTitleTv = (TextView) viewHolder.findView(R.id.tv_subtitle);

        // 使用 GlideUtil 加载图片
        GlideUtil.loadUrlImage(activity, rightsIcon, item.getImg());

        titleTv.setText(item.getTitle());
        subTitleTv.setText(item.getSubtitle());
        // The colours are read at bind time, so changing them later affects only rows bound
        // afterwards.
        titleTv.setTextColor(titleColor);
        subTitleTv.setTextColor(subtitleColor);

        // 点击事件
        viewHolder.setClickCallback(viewHolder.itemView, () -> openUrl(item));
    }

    public void setSubtitleColor(int subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

}
