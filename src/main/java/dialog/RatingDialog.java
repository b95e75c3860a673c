/*
 * A two-button notice. Either button closes it, and only the confirm button calls
 * OnRatingListener's single callback. initData adds nothing to the layout's own text.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import base.BaseDialog;

/**
 * 未支付订单 / 超出限购提示：可前往我的订单查看
 */
public class RatingDialog extends BaseDialog {

    private OnRatingListener listener;

    private TextView dismissView;
    private TextView okView;

    public RatingDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_rating);
        dismissView = findViewById(R.id.tv_dismiss);
        okView = findViewById(R.id.tv_ok);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        dismissView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);
    }

    /**
     * Both buttons dismiss; only ok notifies.
     */
    @Override
    public void onViewClick(View v) {
        // The dismiss button sends no callback, so a listener learns only of confirmations.
        if (v == dismissView) {
            dismiss();
        } else if (v == okView) {
            // Closing before notifying means the dialog is already gone if the listener opens
            // another screen.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public void setListener(OnRatingListener listener) {
        this.listener = listener;
    }

    public interface OnRatingListener {
        void onConfirm();
    }
}
