/*
 * A small tag that inflates its own layout and shows one line of text; setData replaces the label
 * with the given string.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;

public class TagView extends LinearLayout {
    private final TextView label;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.layout_series_tag, this);

        // The label is looked up by series_limit_count, so layout_series_tag must hold a TextView
        // under that id.
        label = (TextView)findViewById(R.id.series_limit_count);
    }

    public void setData(String labelText) {
        label.setText(labelText);
    }
}
