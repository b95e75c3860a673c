package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import base.BaseDialog;

public class OptionDialog extends BaseDialog {

    private OnOptionListener listener;

    private TextView firstView;
    private TextView secondView;

    public OptionDialog(@NonNull Activity activity) {
        super(activity, 2131886822);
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
        setContentView(2131492957);
        firstView = findViewById(2131296990);
        secondView = findViewById(2131296922);
    }

    /**
     * The first button only closes. The second closes and then notifies, so without a listener
     * both buttons behave the same.
     */
    @Override
    public void onViewClick(View v) {
        if (v == firstView) {
            dismiss();
        } else if (v == secondView) {
            dismiss();
            if (listener != null) {
                listener.onOptionSelected();
            }
        }
    }

    /**
     * Null is allowed and turns the second button into a plain close.
     */
    public void setListener(OnOptionListener listener) {
        this.listener = listener;
    }

    public interface OnOptionListener {
        void onOptionSelected();
    }
}
