package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import base.BaseDialog;

public class DualChoiceDialog extends BaseDialog {

    private OnDualChoiceListener listener;

    private TextView primaryView;
    private TextView secondaryView;

    public DualChoiceDialog(@NonNull Activity activity) {
        super(activity, 2131886822);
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
        setContentView(2131492963);
        primaryView = findViewById(2131296990);
        secondaryView = findViewById(2131296922);
    }

    @Override
    public void onViewClick(View v) {
        // Both buttons dismiss first and then call the listener, if any. Each button calls a
        // different listener method.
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

    /**
     * Null is allowed; both buttons then only close the dialog.
     */
    public void setListener(OnDualChoiceListener listener) {
        this.listener = listener;
    }

    /**
     * Implementations receive both callbacks, one for each button.
     */
    public interface OnDualChoiceListener {
        void onPrimaryClick();
        void onSecondaryClick();
    }
}
