/*
 * Measures an image view so its height follows the drawable's aspect ratio for whatever width the
 * parent offers. The three constructors only pass through to AppCompatImageView, and onMeasure
 * does all the work.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按图片宽高比调整高度的 ImageView：高度 = 宽度 × 图片高 / 图片宽
 */
public class ResizeImageView extends AppCompatImageView {

    public ResizeImageView(Context context) {
        super(context);
    }

    public ResizeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // With no drawable, or with a non-positive intrinsic size (a ColorDrawable reports -1, for
        // example), there is no ratio, so default measuring applies.
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Integer math: width 1080 with an 800×600 image gives 1080*600/800 = 810. The width
        // spec's mode is ignored, so an unspecified spec of size 0 yields 0×0.
        int height = width * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth();
        setMeasuredDimension(width, height);
    }
}
