/*
 * Text view that paints its text with a horizontal five-stop linear gradient spanning its measured
 * width.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TextView1 extends AppCompatTextView {
    private Paint paint;
    private LinearGradient gradient;
    private int viewWidth;

    protected TextView1() {
        super(null);
    }

    public TextView1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // viewWidth stays 0 until the first size change with a positive width, so the gradient is
        // built only once; later resizes keep the gradient made for the first width.
        if (viewWidth == 0) {
            viewWidth = getMeasuredWidth();//测量控件的宽度
            if (viewWidth > 0) {
                // getPaint returns the paint this view draws its text with, so setting its shader
                // recolors the text. CLAMP repeats the edge colors past both ends, and the stops
                // sit evenly at quarter steps.
                paint = getPaint();
                gradient = new LinearGradient(0, 0, viewWidth, 0,//渐变区的起始坐标x,y,结束坐标x,y
                        new int[]{0xff76d0f8,0xff9991fa, 0xffb182fb,0xffde64fd, 0xfff952fe},//渐变颜色
                        new float[]{0, 0.25f, 0.5f,0.75f, 1.0f},
                        Shader.TileMode.CLAMP);
                paint.setShader(gradient);
            }
        }
    }
}
