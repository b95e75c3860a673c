/*
 * A small tag that inflates its own layout and shows a count. setData formats the integer into a
 * string resource and puts the result in the one text view, replacing any earlier text.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;

public class TagLimitView extends LinearLayout {
    private final Context context;
    private final TextView countText;

    public TagLimitView(Context context) {
        this(context, null);
    }

    public TagLimitView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagLimitView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The context is kept so that setData can resolve the string resource later.
        this.context = context;
        inflate(context, R.layout.layout_series_tag_limit, this);

        countText = (TextView)findViewById(R.id.series_limit_count);
    }

    public void setData(int count) {
        countText.setText(context.getString(R.string.series_limit_count, count));
    }
}
