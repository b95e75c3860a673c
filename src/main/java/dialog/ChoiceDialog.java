package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import base.BaseDialog;

/**
 * 单一选择对话框
 */
public class ChoiceDialog extends BaseDialog {

    private OnChoiceListener listener;

    private TextView firstView;
    private TextView secondView;

    public ChoiceDialog(@NonNull Activity activity) {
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
        setContentView(2131492962);
        firstView = findViewById(2131296990);
        secondView = findViewById(2131296922);
    }

    @Override
    public void onViewClick(View v) {
        // The first button only closes. The second closes and then notifies, so without a listener
        // both behave the same.
        if (v == firstView) {
            dismiss();
        } else if (v == secondView) {
            dismiss();
            if (listener != null) {
                listener.onChoiceSelected();
            }
        }
    }

    /**
     * Null is allowed and turns the second button into a plain close.
     */
    public void setListener(OnChoiceListener listener) {
        this.listener = listener;
    }

    public interface OnChoiceListener {
        void onChoiceSelected();
    }
}
