/*
 * Shows the authors of a series as a row of small, overlapping round icons and one name line.
 * setContent clears the old icons and adds one 17dp icon per supplier, loaded through GlideUtil.
 * It then sets the name to the single supplier's name or, for several suppliers, to a formatted
 * string built from the first one's name. A null or empty list leaves no icons and clears the
 * name.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.bean.product.SeriesSupplierBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import utils.DensityUtil;

import java.util.List;

public class SeriesAuthorView extends RelativeLayout {
    private final Context context;
    private final RelativeLayout iconContainer;
    private final TextView nameText;

    public SeriesAuthorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SeriesAuthorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        inflate(context, R.layout.layout_series_author, this);

        iconContainer = (RelativeLayout) findViewById(R.id.series_author_icon_container);
        nameText = (TextView) findViewById(R.id.series_author_name);
    }

    public void setContent(List<SeriesSupplierBean> suppliers) {
        // Clearing first keeps repeated calls from stacking icons left over from earlier lists.
        iconContainer.removeAllViews();

        String nameContent = null;
        if (suppliers != null && !suppliers.isEmpty()) {
            int marginStart = 0;
            for (int i =0; i<suppliers.size(); i++) {
                SeriesSupplierBean supplier = suppliers.get(i);
                ImageView icon = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dp2px(17), DensityUtil.dp2px(17));
                layoutParams.setMarginStart(marginStart);
                icon.setLayoutParams(layoutParams);
                GlideUtil.loadUrlCircleCrop(context, icon, supplier.getIcon_url());
                // Each new icon is inserted at index 0, so the first supplier ends up as the last
                // child and is drawn over the icons after it.
                iconContainer.addView(icon, 0);
                // Icon i gets a start margin of DensityUtil.dp2px(10) * i. For three suppliers that
                // is 0, dp(10) and dp(20), so the 17-by-17 icons overlap in steps.
                marginStart = DensityUtil.dp2px(10) * (i + 1);
            }

            // Only the first supplier's name goes into the string resource; the others appear just
            // as icons.
            if (suppliers.size() > 1) {
                // 多作者
                nameContent = context.getString(R.string.series_author_more, suppliers.get(0).getName());
            } else {
                nameContent = suppliers.get(0).getName();
            }
        }

        nameText.setText(nameContent);
    }
}
