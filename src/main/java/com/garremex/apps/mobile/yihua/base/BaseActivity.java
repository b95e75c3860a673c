/*
 * Abstract activity base that wraps each subclass layout in a shared shell holding a status-bar
 * placeholder, a content container and an error panel with a retry button. onCreate reads
 * arguments, builds the shell in init, then calls initView, initData and initListener in that
 * order. The overridden setContentView inflates into the shell's container, so it only works after
 * init. Clicks routed through debouncedClickListener or the retry button share one 400 ms repeat
 * filter. The class also owns a lazily created loading dialog, error display helpers and a
 * needRecreate flag that onRestart or onStart turn into a recreate.
 */
package com.garremex.apps.mobile.yihua.base;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garremex.apps.mobile.yihua.R;

import dialog.NonCancelableDialog;

import utils.DensityUtil;
import utils.ScreenUtils;

import app.config.NetworkMonitor;

import tracker.ClickTracker;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseActivity extends AppCompatActivity {

    private View statusBarView;

    private FrameLayout contentContainer;

    private Button retryButton;

    /**
     * Tracks the click, then forwards to onClick only if isRepeatClick lets it through;
     * clickListener below forwards without filtering.
     */
    protected final View.OnClickListener debouncedClickListener = v -> onDebouncedClick(v);

    private LinearLayout errorLayout;

    private TextView errorText;

    /**
     * Becomes true after the first onStart and is not reset here, so onStart only recreates on a
     * later start.
     */
    public boolean isStarted;

    protected boolean isResumed;

    /**
     * Time and view of the last accepted click, read by isRepeatClick; rejected repeats leave both
     * unchanged.
     */
    private long lastClickTime;

    private View lastClickView;

    /**
     * 主动加载状态
     */
    private NonCancelableDialog loadingDialog;

    /**
     * Set from outside (the application sets it when its config singletons are missing); onRestart
     * runs before onStart on a return to the activity, so it is usually consumed there.
     */
    public boolean needRecreate;

    protected final View.OnClickListener clickListener = this::onClick;

    /**
     * Returns true when the click should be handled. A second click on the same view within 400 ms
     * returns false without updating the stored time, so the window is measured from the last
     * accepted click: an accepted tap on view A at 1000 ms, then a tap on A at 1300 ms is dropped,
     * and a tap at 1450 ms passes (450 > 400). A click on a different view always passes and
     * becomes the new reference.
     */
    private boolean isRepeatClick(View v) {
        boolean isDoubleAble = true;
        long currentTime;
        if ((lastClickView == v) && (System.currentTimeMillis() - lastClickTime <= 400)) {
            isDoubleAble = false;
        } else {
            currentTime = System.currentTimeMillis();
            lastClickTime = currentTime;
            lastClickView = v;
        }
        return isDoubleAble;
    }

    private void onRetryClick(View v) {
        ClickTracker.trackViewClick(v);
        if (isRepeatClick(v)) {
            onRetry();
        }
    }

    /**
     * 初始化
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 点击事件处理
     */
    public abstract void onClick(View v);

    /**
     * 初始化监听
     */
    protected abstract void initListener();

    /**
     * 获取状态栏颜色
     */
    protected int getStatusBarColor() {
        return Color.BLACK;
    }

    /**
     * 解析传入参数
     */
    protected void readArguments(@NonNull Bundle args) {
    }

    protected boolean isImmersiveEnabled() {
        return false;
    }

    protected void onRetry() {

    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden.
     */
    public void dismissLoading() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * 设置状态栏占位视图的高度和颜色
     */
    protected void setStatusBarColor2(@ColorInt int color, boolean isBlackFont) {
        // Lets the window draw under a transparent status bar, so the placeholder view sized to
        // the status bar height is what shows the colour.
        makeStatusBarTransparent();
        int height = ScreenUtils.getStatusBarHeight(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        statusBarView.setLayoutParams(params);

        // Only switches to dark icons; passing false does not switch them back.
        if (isBlackFont) {
            ScreenUtils.setStatusBarLightMode(this, true);
        }
        statusBarView.setBackgroundColor(color);
    }

    /**
     * 透明主题
     */
    protected void makeStatusBarTransparent() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
    }

    public boolean isLoading() {
        if (loadingDialog != null) {
            return loadingDialog.isShowing();
        }
        return false;
    }

    /**
     * 保存数据
     */
    protected void saveState(@NonNull Bundle outState) {
    }

    /**
     * Null and already disposed entries are skipped; a call with no arguments does nothing.
     */
    protected void disposeAll(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    public void hideError() {
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A fresh launch reads intent extras, or an empty Bundle when there are none; a restore
        // reads the state written through saveState instead. Arguments are read before
        // super.onCreate, so they are in place for anything that runs during it.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getExtras();
            if (args == null) {
                args = new Bundle();
            }
            readArguments(args);
        } else {
            readArguments(savedInstanceState);
        }
        super.onCreate(savedInstanceState);

        // init must precede initView because it creates contentContainer, which setContentView
        // inflates into.
        init();
        initView();
        initData();
        initListener();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (needRecreate) {
            needRecreate = false;
            recreate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Covers a start without a prior onRestart; isStarted keeps the very first start from
        // recreating.
        if (needRecreate && isStarted) {
            needRecreate = false;
            recreate();
        }
        isStarted = true;
    }

    @Override
    public void setContentView(int layoutResID) {
        // Inflates into the shell's content container rather than replacing the window content.
        LayoutInflater.from(this).inflate(layoutResID, contentContainer);
    }

    protected void init() {
        // The shell goes through the superclass method because this class's setContentView is
        // redirected to contentContainer.
        super.setContentView(R.layout.activity_base);

        statusBarView = findViewById(R.id.status_bar);
        contentContainer = findViewById(R.id.content_container);
        errorLayout = findViewById(R.id.error_layout);
        errorText = findViewById(R.id.error_title);

        retryButton = findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this::onRetryClick);

        // Immersive screens skip the placeholder colouring and push the error panel down by 48 dp
        // plus the status bar height; for example, if dp2px(48) gives 144 px and the status bar is
        // 72 px, the top margin is 216 px. -1 is MATCH_PARENT for both sizes.
        if (isImmersiveEnabled()) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            params.topMargin = DensityUtil.dp2px(48) + ScreenUtils.getStatusBarHeight(this);
            errorLayout.setLayoutParams(params);
        } else {
            // Non-immersive screens get the placeholder painted with getStatusBarColor, black by
            // default, with the status bar icon mode left as it is.
            setStatusBarColor2(getStatusBarColor(), false);
        }
    }

    public void showDefaultError() {
        showError(null, true, null);
    }

    public void showError(String error) {
        showError(error, true, null);
    }

    /**
     * A null or empty error falls back to the common_loading_fail string, and an empty retryHint
     * to common_reload; a non-retryable call hides the button. The public overloads all pass
     * isRetryable as true.
     */
    private void showError(String error, boolean isRetryable, String retryHint) {
        errorLayout.setVisibility(View.VISIBLE);

        if (TextUtils.isEmpty(error)) {
            errorText.setText(R.string.common_loading_fail);
        } else {
            errorText.setText(error);
        }

        if (isRetryable) {
            retryButton.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(retryHint)) {
                retryButton.setText(R.string.common_reload);
            } else {
                retryButton.setText(retryHint);
            }
        } else {
            retryButton.setVisibility(View.GONE);
        }
    }

    public void showError(String error, String retryHint) {
        showError(error, true, retryHint);
    }

    private void onDebouncedClick(View v) {
        ClickTracker.trackViewClick(v);
        if (isRepeatClick(v)) {
            onClick(v);
        }
    }

    public void showLoading() {
        showLoading(null);
    }

    public void showLoading(DialogInterface.OnCancelListener listener) {
        // With no network connection nothing is shown and no dialog is created.
        if (!NetworkMonitor.getInstance().isConnected()) {
            return;
        }
        // Created once and reused for later calls.
        if (loadingDialog == null) {
            loadingDialog = NonCancelableDialog.create(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        // The listener is applied on every call, so a call without one makes a dialog that an
        // earlier call made cancelable non-cancelable again.
        if (listener == null) {
            loadingDialog.setCancelable(false);
            loadingDialog.setOnCancelListener(null);
        } else {
            loadingDialog.setCancelable(true);
            loadingDialog.setOnCancelListener(listener);
        }
    }

    /**
     * Paints both system bars with common_bg and sets the decor view's flags to one of two fixed
     * combinations chosen by sticky.
     */
    protected void applyWindowStyle(boolean sticky) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(getResources().getColor(R.color.common_bg));
        getWindow().setNavigationBarColor(getResources().getColor(R.color.common_bg));
        // 全屏沉浸式，隐藏状态栏和导航栏；sticky 时使用 IMMERSIVE_STICKY
        int vis = sticky ? 5894 : 3846;
        getWindow().getDecorView().setSystemUiVisibility(vis);
    }

}
