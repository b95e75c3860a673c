/*
 * Two-button dialog bound to dialog_option: initView finds the dismiss and ok views, and
 * initListener wires both to the inherited click listener. Either view closes the dialog; only the
 * ok view then calls onOptionSelected, and only when a listener is set. initData does nothing.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import base.BaseDialog;

public class OptionDialog extends BaseDialog {

    private OnOptionListener listener;

    private TextView firstView;
    private TextView secondView;

    public OptionDialog(@NonNull Activity activity) {
        super(activity, R.style.CommonDialog);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        firstView.setOnClickListener(clickListener);
        secondView.setOnClickListener(clickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_option);
        firstView = findViewById(R.id.tv_dismiss);
        secondView = findViewById(R.id.tv_ok);
    }

    @Override
    public void onViewClick(View v) {
        if (v == firstView) {
            dismiss();
        } else if (v == secondView) {
            // Dismiss happens before the callback, so the listener runs while the dialog is
            // closing.
            dismiss();
            if (listener != null) {
                listener.onOptionSelected();
            }
        }
    }

    public void setListener(OnOptionListener listener) {
        this.listener = listener;
    }

    public interface OnOptionListener {
        void onOptionSelected();
    }
}
