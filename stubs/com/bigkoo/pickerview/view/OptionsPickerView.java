/*
 * Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (the library is not
 * available here): a bottom dialog built in code with a title bar (cancel, title, submit) and up to
 * three linked NumberPicker wheels; changing a wheel refills the wheels after it. Submit reports
 * onOptionsSelect(i1, i2, i3, null) and closes. Views are tagged "cancel", "title", "submit",
 * "wheel1", "wheel2", "wheel3"; NumberPicker.setValue on a wheel also refills the following wheels.
 * NumberPicker draws every row in one colour: the centre colour is used.
 */
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;

import java.util.List;

public class OptionsPickerView<T> {

    private final OptionsPickerBuilder options;
    private List<T> options1Items;
    private List<List<T>> options2Items;
    private List<List<List<T>>> options3Items;
    private Dialog dialog;
    private final NumberPicker[] wheels = new NumberPicker[3];

    public OptionsPickerView(OptionsPickerBuilder options) {
        this.options = options;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1Items = options1Items;
        this.options2Items = options2Items;
        this.options3Items = options3Items;
    }

    public void show() {
        if (dialog == null) {
            dialog = createDialog(options.context);
        }
        // Each show refills the first wheel at row 0, so an earlier choice is lost when the picker
        // is shown again; the library keeps the wheels' positions between shows.
        fill(0, options1Items);
        dialog.show();
    }

    private Dialog createDialog(Context context) {
        Dialog d = new Dialog(context);
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColor);

        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(options.titleBgColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = text(context, options.cancelText, options.cancelColor, "cancel");
        TextView title = text(context, options.titleText, options.textColorCenter, "title");
        title.setGravity(Gravity.CENTER);
        TextView submit = text(context, options.submitText, options.submitColor, "submit");
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        LinearLayout wheelRow = new LinearLayout(context);
        for (int i = 0; i < wheels.length; i++) {
            final int level = i;
            NumberPicker wheel = new NumberPicker(context) {
                @Override
                public void setValue(int value) {
                    super.setValue(value);
                    onWheelChanged(level);
                }
            };
            wheel.setTag("wheel" + (i + 1));
            wheel.setWrapSelectorWheel(false);
            wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            wheel.setTextColor(options.textColorCenter);
            wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelChanged(level));
            wheels[i] = wheel;
            wheelRow.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        wheels[1].setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        wheels[2].setVisibility(options3Items == null ? View.GONE : View.VISIBLE);
        root.addView(wheelRow);

        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            d.dismiss();
            if (options.listener != null) {
                options.listener.onOptionsSelect(wheels[0].getValue(), wheels[1].getValue(), wheels[2].getValue(), null);
            }
        });
        d.setContentView(root);
        Window window = d.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return d;
    }

    private static TextView text(Context context, String text, int color, String tag) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(text);
        view.setTextColor(color);
        view.setTag(tag);
        return view;
    }

    /** Refills the wheels after the one that changed, each at its first row. */
    private void onWheelChanged(int level) {
        int i1 = wheels[0].getValue();
        if (level == 0 && options2Items != null) {
            // Each following wheel goes back to row 0 here. By default the library keeps that
            // wheel's current row, clamped to the size of the new list.
            fill(1, i1 < options2Items.size() ? options2Items.get(i1) : null);
        } else if (level == 1 && options3Items != null) {
            List<List<T>> cities = i1 < options3Items.size() ? options3Items.get(i1) : null;
            int i2 = wheels[1].getValue();
            fill(2, cities != null && i2 < cities.size() ? cities.get(i2) : null);
        }
    }

    /** Shows items on a wheel (one blank row when there are none) and selects the first row. */
    private void fill(int level, List<T> items) {
        int n = items == null ? 0 : items.size();
        String[] labels = new String[Math.max(n, 1)];
        labels[0] = "";
        for (int i = 0; i < n; i++) {
            labels[i] = String.valueOf(items.get(i));
        }
        NumberPicker wheel = wheels[level];
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
    }
}
