/*
 * Two-button dialog: initView binds the dismiss and ok views, initListener wires both to the
 * inherited click listener, and onViewClick closes the dialog on either. Only the ok view then
 * calls onChoiceSelected, and only if a listener was set; initData does nothing.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import base.BaseDialog;

/**
 * 单一选择对话框
 */
public class ChoiceDialog extends BaseDialog {

    private OnChoiceListener listener;

    private TextView firstView;
    private TextView secondView;

    public ChoiceDialog(@NonNull Activity activity) {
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
        setContentView(R.layout.dialog_choice);
        firstView = findViewById(R.id.tv_dismiss);
        secondView = findViewById(R.id.tv_ok);
    }

    @Override
    public void onViewClick(View v) {
        if (v == firstView) {
            dismiss();
        } else if (v == secondView) {
            // Dismisses before the callback, so the listener runs after the dialog starts closing.
            dismiss();
            if (listener != null) {
                listener.onChoiceSelected();
            }
        }
    }

    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        void onChoiceSelected();
    }
}
