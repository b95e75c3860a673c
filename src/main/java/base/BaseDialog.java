/*
 * Gives the app's dialogs a fixed setup order, a debounced click path, an optional bottom-anchored
 * window and a shared loading dialog. Subclasses fill in the three init hooks and onViewClick, and
 * a non-zero getStyleRes changes the window only after those hooks have run. showLoading and
 * hideLoading share one NonCancelableDialog per instance, created on first use. dispose releases
 * any number of Rx subscriptions.
 */
package base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import dialog.NonCancelableDialog;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base of the app's dialogs. onCreate runs initView, initData and initListener in that order;
 * clicks wired to clickListener reach onViewClick, at most once per 400 ms.
 */
public abstract class BaseDialog extends Dialog {

    protected final Activity activity;

    /**
     * A method reference, so every view given this listener shares one lastClickTime and one
     * debounce window.
     */
    protected final View.OnClickListener clickListener = this::onDebouncedClick;

    /**
     * Starts at 0, so the first click always passes, and it is updated only when a click is
     * accepted.
     */
    private long lastClickTime;

    private NonCancelableDialog loadingDialog;

    public BaseDialog(@NonNull Activity activity) {
        this(activity, R.style.CommonDialog);
    }

    public BaseDialog(@NonNull Activity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initListener();

    public abstract void onViewClick(View v);

    /**
     * A non-zero style is used as the window animation of a bottom, full-width dialog.
     */
    protected int getStyleRes() {
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();

        int style = getStyleRes();
        if (style != 0) {
            Window window = getWindow();
            window.setWindowAnimations(style);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void onDebouncedClick(View v) {
        long now = System.currentTimeMillis();
        // With clicks at 1000, 1300 and 1450 ms, 1300 comes 300 ms after the last accepted click
        // and is dropped, while 1450 comes 450 ms after and runs.
        if (now - lastClickTime < 400) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    protected String getStringRes(int resId) {
        return activity.getString(resId);
    }

    protected String formatStringRes(int resId, Object... args) {
        return activity.getString(resId, args);
    }

    /**
     * A null listener makes the loading dialog non-cancelable.
     */
    protected void showLoading(DialogInterface.OnCancelListener listener) {
        if (loadingDialog == null) {
            loadingDialog = NonCancelableDialog.create(activity);
        }
        // A null listener turns cancelling off and also clears any listener set by an earlier
        // call.
        loadingDialog.setCancelable(listener != null);
        loadingDialog.setOnCancelListener(listener);
        // Reuses a dialog that is already showing, so repeated calls only update the cancel
        // settings.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void dispose(Disposable... disposables) {
        // Skips null entries and subscriptions that are already disposed, so any mix of them can
        // be passed.
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }
}
