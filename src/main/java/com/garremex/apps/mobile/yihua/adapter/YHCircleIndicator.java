/*
 * Draws a banner page indicator as a row of equal dots, one per page, with the current page in a
 * highlight colour and the others in white. onMeasure sizes the view to fit count dots of 5dp plus
 * the configured space between neighbours, and sets centerY to the dot radius. onDraw then uses
 * centerY to place each dot. With one page or fewer, both methods stop after the super call, so
 * nothing is drawn.
 */
package com.garremex.apps.mobile.yihua.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.youth.banner.indicator.BaseIndicator;
import com.youth.banner.util.BannerUtils;

public class YHCircleIndicator extends BaseIndicator {


    /**
     * 正常时半径
     */
    private int normalRadius = BannerUtils.dp2px(5) / 2;
    /**
     * 选中时半径
     */
    private int selectedRadius = BannerUtils.dp2px(5) / 2;
    private int centerY;

    public YHCircleIndicator(Context context) {
        this(context, null);
    }

    public YHCircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YHCircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 画指示器
     * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = config.getIndicatorSize();
        if (count <= 1) return; // 如果只有一页，不显示指示器

        float left = 0;

        // Each dot starts at left, and left advances by one 5dp width plus the indicator space.
        // With 3 pages, 5dp equal to 10px and a 4px space, the centres fall at 5, 19 and 33.
        for (int i = 0; i < count; i++) {
            // 正常颜色，选中颜色设置
            mPaint.setColor(Color.parseColor(config.getCurrentPosition() == i ?"#00F2E9":"#FFFFFF" ));
            int width = BannerUtils.dp2px(5);
            // The selected radius equals the normal radius, so only the colour marks the current
            // page.
            int realRadius = config.getCurrentPosition() == i ? selectedRadius : normalRadius;

            canvas.drawCircle(left + realRadius, centerY, realRadius, mPaint);
            // 圆的坐标
            left += width + config.getIndicatorSpace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = config.getIndicatorSize();

        if (count <= 1) return; // 如果只有一页，不测量指示器
        normalRadius = BannerUtils.dp2px(5) / 2;
        selectedRadius = BannerUtils.dp2px(5) / 2;

        // centerY equals the radius, so the dots touch the top of a view whose height is one dot
        // diameter.
        centerY = Math.max(selectedRadius, normalRadius);
        // 总个数*正常宽度 + 选中宽度减正常宽度+间距*(count-1)
        int endsWidth = BannerUtils.dp2px(5);

        int indicatorWidth = endsWidth * count ;
        int indicatorHeight = Math.max(BannerUtils.dp2px(5), BannerUtils.dp2px(5));

        int space = config.getIndicatorSpace() * (count - 1);

        int measuredWidth = indicatorWidth + space;
        int measuredHeight = indicatorHeight;
        // Example: 3 pages, 5dp equal to 10px and a 4px space give a width of 30 + 8 = 38px and a
        // height of 10px.
        setMeasuredDimension(measuredWidth, measuredHeight);

    }
}
