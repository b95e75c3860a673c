/*
 * An update prompt on BaseDialog. initView inflates the layout and finds its views, initData
 * writes the title and message and hides the progress bar, and initListener sends both buttons to
 * onViewClick. When a listener is set it decides whether to close the dialog, and a caller running
 * a download feeds setProgress, which reveals the bar. The view fields stay null until initView
 * has run, so the text getters and setProgress need it first.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import base.BaseDialog;

/**
 * 版本更新弹框：标题、说明、取消 / 确认，下载时显示进度条
 */
public class CodeDialog extends BaseDialog {

    private OnCodeListener listener;

    private final String title;
    private final String message;
    private final boolean force;

    private TextView titleView;
    private TextView messageView;
    private ProgressBar progressBar;
    private TextView cancelView;
    private TextView okView;

    public CodeDialog(@NonNull Activity activity, String title, String message, boolean force) {
        super(activity);
        this.title = title;
        this.message = message;
        this.force = force;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_code);
        titleView = findViewById(R.id.tv_title);
        messageView = findViewById(R.id.tv_message);
        progressBar = findViewById(R.id.progress_bar);
        cancelView = findViewById(R.id.tv_cancel);
        okView = findViewById(R.id.tv_ok);
    }

    @Override
    protected void initData() {
        titleView.setText(title);
        messageView.setText(message);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        cancelView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);
    }

    /**
     * The listener decides whether the dialog closes; without one both buttons just close it.
     */
    @Override
    public void onViewClick(View v) {
        // Without a listener both buttons close the dialog. With one, neither button closes it
        // here, so the listener must call dismiss itself, for example only on cancel when isForce
        // is false.
        if (listener == null) {
            dismiss();
        } else if (v == okView) {
            listener.onConfirm(this);
        } else if (v == cancelView) {
            listener.onCancel(this);
        }
    }

    public void setListener(OnCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the button's current label from the layout, so it needs okView to have been found.
     */
    public String getConfirmText() {
        return okView.getText().toString();
    }

    public String getCancelText() {
        return cancelView.getText().toString();
    }

    public boolean isForce() {
        return force;
    }

    /**
     * Shows the progress bar with the download progress.
     */
    public void setProgress(int progress, int max) {
        // Max is set before progress so the value is checked against the new range. Setting
        // progress 150 first under the default max of 100 would clamp it to 100 before max became
        // 200.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setMax(max);
        progressBar.setProgress(progress);
    }

    public interface OnCodeListener {
        void onConfirm(CodeDialog dialog);

        void onCancel(CodeDialog dialog);
    }
}
