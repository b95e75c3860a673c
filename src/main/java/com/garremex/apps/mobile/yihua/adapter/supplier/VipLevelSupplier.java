/*
 * Binds one VIP level card by comparing the card's level key with the session user's level. The
 * user's current level shows twelve-month consumption as progress toward the next level. Lower
 * levels show the released text, and higher levels show their upgrade requirement. The title color
 * is parsed from the item, falls back to a default resource, and is applied to all four text
 * views.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.config.VipLevelBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import app.config.UserSession;
import util.PhoneValidator;

public class VipLevelSupplier extends BaseSupplier<VipLevelBean> {
    public VipLevelSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public boolean accepts(int pos, @NonNull VipLevelBean item) {
        // Accepts every item, so each row of the adapter uses this layout.
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_vip_level;
    }

    @Override
    public void bindViewHolder(@NonNull BaseViewHolder<VipLevelBean> holder, BaseAdapter<VipLevelBean> adapter, int pos,
                         @NonNull VipLevelBean item) {
        ImageView ivCover = holder.findView(R.id.iv_cover);
        ImageView ivLevel = holder.findView(R.id.iv_current_level);
        TextView tvTitle = holder.findView(R.id.tv_title);
        LinearLayout layoutProgress = holder.findView(R.id.layout_progress);
        TextView tvCurrent = holder.findView(R.id.tv_current_progress);
        TextView tvNext = holder.findView(R.id.tv_next_progress);
        SeekBar rateProgress = holder.findView(R.id.seek_progress);
        TextView tvUpgrade = holder.findView(R.id.tv_upgrade);

        int titleColor;
        // Catching Exception covers any parse failure of the color string, which then falls back
        // to the default title color resource.
        try {
            titleColor = Color.parseColor(item.getLevel_top_text_color());
        } catch (Exception e) {
            e.printStackTrace();
            titleColor = getColor2(R.color.color_vip_level_default_title);
        }
        tvTitle.setTextColor(titleColor);
        tvCurrent.setTextColor(titleColor);
        tvNext.setTextColor(titleColor);
        tvUpgrade.setTextColor(titleColor);

        tvTitle.setText(item.getLevel_title());

        GlideUtil.loadUrlImage(activity, ivCover, item.getHead_img());

        // A level key that is not numeric counts as level 0.
        int currLevel = PhoneValidator.isNumber(item.getLevel_key()) ? Integer.parseInt(item.getLevel_key()) : 0;
        int userLevel = UserSession.getInstance().getUserLevel();
        if (currLevel == userLevel) {
            int currProgress = UserSession.getInstance().getTwelveMonthConsume();
            int maxProgress = item.getNext_level_value();

            ivLevel.setVisibility(View.VISIBLE);
            layoutProgress.setVisibility(View.VISIBLE);
            tvUpgrade.setVisibility(View.GONE);

            // Disabled so the bar only displays progress and cannot be dragged.
            rateProgress.setEnabled(false);

            tvCurrent.setText(String.valueOf(currProgress));

            // A next-level value of 0 means the top level. A max of 1 with progress 1 draws a full
            // bar, and the next text is cleared.
            if (maxProgress == 0) { // 已经是最高等级
                tvNext.setText(null);
                rateProgress.setMax(1);
                rateProgress.setProgress(1);
            } else {
                // For example, a next value of 5000 and consumption of 3200 shows 1800 remaining,
                // with the bar at 3200 of 5000.
                tvNext.setText(getFormattedString(R.string.my_page_about_vip_upgrade_format,
                        item.getNext_level_title(), maxProgress - currProgress));
                rateProgress.setMax(maxProgress);
                rateProgress.setProgress(currProgress);
            }
        } else {
            ivLevel.setVisibility(View.GONE);
            layoutProgress.setVisibility(View.GONE);
            tvUpgrade.setVisibility(View.VISIBLE);

            // Cards below the user's level show the released text. Cards above it show that
            // level's upgrade value.
            if (currLevel < userLevel) {
                tvUpgrade.setText(R.string.my_page_about_vip_released);
            } else {
                tvUpgrade.setText(getFormattedString(R.string.my_page_about_vip_upgrade_no, item.getLevel_upgrade_value()));
            }
        }
    }
}
