/*
 * Two-button dialog where both buttons dismiss it and then report to an OnDualChoiceListener if
 * one is set. The view bound from tv_dismiss triggers onSecondaryClick and the one bound from
 * tv_ok triggers onPrimaryClick. initView binds the views, initListener wires both to the
 * inherited click listener, and initData does nothing.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import base.BaseDialog;

public class DualChoiceDialog extends BaseDialog {

    private OnDualChoiceListener listener;

    private TextView primaryView;
    private TextView secondaryView;

    public DualChoiceDialog(@NonNull Activity activity) {
        super(activity, R.style.CommonDialog);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        primaryView.setOnClickListener(clickListener);
        secondaryView.setOnClickListener(clickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_dual_choice);
        primaryView = findViewById(R.id.tv_dismiss);
        secondaryView = findViewById(R.id.tv_ok);
    }

    @Override
    public void onViewClick(View v) {
        // Each branch dismisses first; with no listener set, a click only closes the dialog.
        if (v == primaryView) {
            dismiss();
            if (listener != null) {
                listener.onSecondaryClick();
            }
        } else if (v == secondaryView) {
            dismiss();
            if (listener != null) {
                listener.onPrimaryClick();
            }
        }
    }

    public void setListener(OnDualChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnDualChoiceListener {
        void onPrimaryClick();
        void onSecondaryClick();
    }
}
