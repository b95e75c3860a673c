/*
 * A list-style product option row that inflates its own layout and keeps its title, subtitle,
 * selection frame and divider views. bind sets the text, marks the row selected or not, and hides
 * the divider on the last row. setContent sets the text and enables or disables the whole row.
 * Both hide the subtitle when it is null or empty.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;

public class ProductButton extends RelativeLayout {
    private final RelativeLayout selectableLayout;
    private final TextView titleText;
    private final TextView subtitleText;
    private final RelativeLayout divider;

    public ProductButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The child views are looked up right after inflation, so the layout must hold all four
        // ids with these view types, or the casts fail.
        inflate(context, R.layout.layout_product_button, this);

        selectableLayout = (RelativeLayout) findViewById(R.id.product_button);
        titleText = (TextView) findViewById(R.id.product_title);
        subtitleText = (TextView) findViewById(R.id.product_subtitle);
        divider = (RelativeLayout) findViewById(R.id.product_divider);
    }

    public void bind(String title, String subtitle, boolean selected, boolean lastOne) {
        titleText.setText(title);
        // An empty subtitle keeps its earlier text, but the view is gone, so that text never
        // shows.
        if (TextUtils.isEmpty(subtitle)) {
            subtitleText.setVisibility(GONE);
        } else {
            subtitleText.setText(subtitle);
            subtitleText.setVisibility(VISIBLE);
        }

        // The frame and both texts always get the same selected state, so their looks change
        // together.
        if (selected) {
            selectableLayout.setSelected(true);
            titleText.setSelected(true);
            subtitleText.setSelected(true);
        } else {
            selectableLayout.setSelected(false);
            titleText.setSelected(false);
            subtitleText.setSelected(false);
        }

        // lastOne drops the divider under the final row of a list.
        if (lastOne) {
            divider.setVisibility(GONE);
        } else {
            divider.setVisibility(VISIBLE);
        }
    }

    /**
     * Title, an optional subtitle (gone when empty), and whether the button takes clicks.
     */
    public void setContent(String title, String subtitle, boolean enabled) {
        titleText.setText(title);
        subtitleText.setText(subtitle);
        subtitleText.setVisibility(TextUtils.isEmpty(subtitle) ? GONE : VISIBLE);
        setEnabled(enabled);
    }
}
