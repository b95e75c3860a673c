/*
 * Compound button that inflates common_button_layout into itself and writes text into one child
 * view. It shows an overlay view while disabled and hides it with GONE when enabled, so the
 * overlay then takes no layout space.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;

public class CommonButton extends RelativeLayout {
    private final TextView contentText;
    private final View disabledOverlay;

    public CommonButton(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public CommonButton(Context context, AttributeSet set, int i) {
        super(context, set, i);
        // Inflation must come first, because the findViewById calls below only find the views
        // after the layout is attached to this view.
        inflate(context, R.layout.common_button_layout, this);
        this.contentText = findViewById(R.id.common_button_content);
        this.disabledOverlay = findViewById(R.id.common_button_disabled_overlay);
    }

    public void setContent(String str) {
        this.contentText.setText(str);
    }

    @Override
    public void setEnabled(boolean z) {
        // super runs first, so the view's own enabled state changes before the overlay is updated.
        super.setEnabled(z);
        if (z) {
            this.disabledOverlay.setVisibility(View.GONE);
        } else {
            this.disabledOverlay.setVisibility(View.VISIBLE);
        }
    }
}
