/*
 * Text view whose glyphs are painted with a linear gradient shader. The constructor reads the
 * direction and up to three colors. onLayout builds the gradient from the view's size the first
 * time the layout changes and installs it on the text paint.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.garremex.apps.mobile.yihua.R;

public class GradientTextView extends AppCompatTextView {
    private LinearGradient gradient;
    private final int gradientDirection;
    private final int[] gradientColors;
    private final float[] gradientPositions;


    public GradientTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GradientTextView);
        gradientDirection = typedArray.getInt(R.styleable.GradientTextView_gradientDirection, 0);
        int startColor = typedArray.getColor(R.styleable.GradientTextView_startColor, getResources().getColor(R.color.color_AX000000));
        int centerColor = typedArray.getColor(R.styleable.GradientTextView_centerColor, getResources().getColor(R.color.color_AX000000));
        int endColor = typedArray.getColor(R.styleable.GradientTextView_endColor, getResources().getColor(R.color.color_AX000000));
        // A center color of 0, the int value of fully transparent black, selects a two-stop
        // gradient of start and end. Any other center color adds a stop at 0.5.
        if(centerColor == 0){
            gradientColors = new int[]{startColor, endColor};
            gradientPositions = new float[]{0.0f, 1.0f};
        }else{
            gradientColors = new int[]{startColor, centerColor, endColor};
            gradientPositions = new float[]{0.0f, 0.5f, 1.0f};
        }
        typedArray.recycle();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // The gradient is built only once, so later size changes reapply the shader built from
            // the first width and height.
            if (gradient == null) {
                // Direction 0, or any unknown value, runs left to right; 1 runs right to left, 2
                // top to bottom and 3 bottom to top. With width 200 and direction 1, the start
                // color sits at x=200, the center at x=100 and the end at x=0, and CLAMP extends
                // the end colors past those points.
                switch (gradientDirection){
                    case 1:
                        gradient = new LinearGradient(getWidth(), 0.0f, 0.0f, 0.0f, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                        break;
                    case 2:
                        gradient = new LinearGradient(0.0f, 0.0f, 0.0f, getHeight(), gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                        break;
                    case 3:
                        gradient = new LinearGradient(0.0f, getHeight(), 0.0f, 0.0f, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                        break;
                    default:
                        gradient = new LinearGradient(0.0f, 0.0f, getWidth(), 0.0f, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
                        break;
                }
            }
            this.getPaint().setShader(gradient);
        }
    }
}
