/*
 * Text view that shows a single compound drawable in one slot chosen by an attribute. The drawable
 * is sized to attribute dimensions or to its intrinsic size. The constructor reads the slot and
 * size, and the override of setCompoundDrawablesRelativeWithIntrinsicBounds applies them.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.garremex.apps.mobile.yihua.R;

public class DrawableTextView extends AppCompatTextView {
    private final int drawablePosition;
    private final int drawableHeight;
    private final int drawableWidth;

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DrawableTextView);
        // Attributes are read by raw index 0, 1 and 2, so they follow the entry order of
        // R.styleable.DrawableTextView. A position of 0, or any value other than 1 to 3, means
        // start.
        drawablePosition = typedArray.getInt(0, 0);
        drawableWidth = (int)typedArray.getDimension(2,0);
        drawableHeight = (int)typedArray.getDimension(1,0);
        typedArray.recycle();
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        // The drawable is taken from the chosen slot (1 top, 2 end, 3 bottom). Drawables passed in
        // the other slots are dropped.
        switch (drawablePosition){
            case 1:
                start = top;
                break;
            case 2:
                start = end;
                break;
            case 3:
                start = bottom;
                break;
            default:
                break;
        }
        if(start!=null){
            // Zero means use the intrinsic size, decided per axis. With width 0, height 40 and a
            // 24x24 drawable, the bounds become 0,0,24,40.
            int width = drawableWidth == 0 ? start.getIntrinsicWidth() : drawableWidth;
            int height = drawableHeight == 0 ? start.getIntrinsicHeight() : drawableHeight;
            start.setBounds(0, 0, width, height);
        }
        switch (drawablePosition){
            case 1:
                // The setter without intrinsic bounds is used so the bounds just set are kept.
                super.setCompoundDrawablesRelative(null, start, null, null);
                break;
            case 2:
                super.setCompoundDrawablesRelative(null, null, start, null);
                break;
            case 3:
                super.setCompoundDrawablesRelative(null, null, null, start);
                break;
            default:
                super.setCompoundDrawablesRelative(start,null,null,null);
                break;
        }
    }
}
