/*
 * A banner indicator that draws one dot per page in a row, using clr_gold for the current page and
 * clr_skyblue for the others. onMeasure sets the row's size and vertical centre from the page
 * count and the configured spacing. onDraw then places the dots left to right with the same step.
 * With one page or none it draws nothing and keeps the base measurement.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.garremex.apps.mobile.yihua.R;
import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

public class YHCircleIndicator extends BaseIndicator {
    private int centerY;
    /**
     * Selected and unselected dots share one radius: half of dp2px(5), rounded down by integer
     * division.
     */
    private int normalRadius = BannerUtils.dp2px(5) / 2;
    private int selectedRadius = BannerUtils.dp2px(5) / 2;

    public YHCircleIndicator(Context context) {
        this(context, null);
    }

    public YHCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YHCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }

        float cx = 0;
        for (int i = 0; i < count; i++) {
            mPaint.setColor(config.getCurrentPosition() == i ? getResources().getColor(R.color.clr_gold) : getResources().getColor(R.color.clr_skyblue));
            int diameter = config.getCurrentPosition() == i ? BannerUtils.dp2px(5) : BannerUtils.dp2px(5);
            float radius = config.getCurrentPosition() == i ? selectedRadius : normalRadius;
            // Each dot's centre sits one radius past cx. cx then moves one diameter plus the gap,
            // which matches the width set in onMeasure.
            canvas.drawCircle(cx + radius, centerY, radius, mPaint);
            cx += diameter + config.getIndicatorSpace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int count = config.getIndicatorSize();
        if (count <= 1) {
            return;
        }

        normalRadius = BannerUtils.dp2px(5) / 2;
        selectedRadius = BannerUtils.dp2px(5) / 2;
        centerY = Math.max(normalRadius, selectedRadius);
        // The width is n dots of dp2px(5) plus n-1 gaps: with 3 pages, dp2px(5) of 10 and spacing
        // 8, that is 30 + 16 = 46 px. The height is one dot.
        setMeasuredDimension((BannerUtils.dp2px(5)) + (BannerUtils.dp2px(5)) * (count - 1) + config.getIndicatorSpace() * (count - 1),
                Math.max(BannerUtils.dp2px(5), BannerUtils.dp2px(5)));
    }
}
