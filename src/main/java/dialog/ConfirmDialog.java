/*
 * Confirm/cancel dialog built with the single-argument base constructor, unlike the sibling
 * dialogs that pass R.style.CommonDialog. Both views close the dialog; only the confirm view then
 * calls onConfirm, when a listener is set. Views are bound in initView and wired in initListener,
 * and initData does nothing.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import base.BaseDialog;

/**
 * 确认操作弹框
 */
public class ConfirmDialog extends BaseDialog {

    private OnConfirmListener listener;

    private TextView confirmView;
    private TextView cancelView;

    public ConfirmDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        confirmView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_confirm);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView = findViewById(R.id.tv_cancel);
    }

    @Override
    public void onViewClick(View v) {
        if (v == confirmView) {
            // Dismiss comes first, so the callback runs once the dialog is already closing.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        } else if (v == cancelView) {
            dismiss();
        }
    }

    public void setListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
