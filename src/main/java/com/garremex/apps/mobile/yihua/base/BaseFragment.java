/*
 * Abstract fragment base that inflates a shared shell layout once per fragment instance and reuses
 * it across view recreations. onCreateView builds the shell, binds its views, then runs initView,
 * initData and initListener only on the first call. Later calls detach the cached root from its
 * old parent and return it. onViewReady runs after every view creation, and clicks share a 400 ms
 * same-view repeat filter as in the activity base.
 */
package com.garremex.apps.mobile.yihua.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.garremex.apps.mobile.yihua.R;

import tracker.ClickTracker;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BaseFragment
        extends Fragment {

    private FrameLayout contentContainer;

    private Button retryButton;

    private long lastClickTime;

    private View lastClickView;

    protected final View.OnClickListener debouncedClickListener = v -> onDebouncedClick(v);

    protected final View.OnClickListener clickListener = this::onClick;

    protected Activity hostActivity;

    private View rootView;

    /**
     * Returns true to let the click through. A repeat on the same view within 400 ms is dropped
     * and does not move the timestamp; any other click is accepted and recorded.
     */
    private boolean isRepeatClick(View v) {
        if (lastClickView == v && System.currentTimeMillis() - lastClickTime <= 400) {
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
            lastClickView = v;
            return true;
        }
    }

    private void onRetryClick(View v) {
        ClickTracker.trackViewClick(v);
        if (isRepeatClick(v)) {
            onRetry();
        }
    }

    protected boolean isTitleBarVisible() {
        return true;
    }

    /**
     * 点击事件处理
     */
    public abstract void onClick(View v);

    protected void onRetry() {

    }

    protected void disposeAll(Disposable... disposables) {
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    private void onDebouncedClick(View v) {
        ClickTracker.trackViewClick(v);
        if (isRepeatClick(v)) {
            onClick(v);
        }
    }

    /**
     * A visible title bar hides the status bar spacer; otherwise the spacer is shown and the title
     * bar hidden, so the spacer stands in for it.
     */
    private void bindViews() {
        contentContainer = findView(R.id.content_container);
        LinearLayout errorLayout = findView(R.id.error_layout);
        View statusBar = findView(R.id.status_bar_space);
        TextView errorText = findView(R.id.error_title);

        retryButton = findView(R.id.retry_button);
        retryButton.setOnClickListener(this::onRetryClick);
        RelativeLayout titlebarLayout = findView(R.id.titlebar_layout);

        if (isTitleBarVisible()) {
            statusBar.setVisibility(View.GONE);
        } else {
            statusBar.setVisibility(View.VISIBLE);
            titlebarLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up inside rootView, which exists only from the first onCreateView on; earlier calls
     * throw NullPointerException.
     */
    public final <T extends View> T findView(@IdRes int id) {
        return rootView.findViewById(id);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept because inflateContent uses it as the inflation context.
        hostActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The init sequence runs once per fragment instance, not once per view creation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_base, container, false);
            bindViews();
            initView();
            initData();
            initListener();
        } else {
            // A view can have only one parent, so the cached root is removed from the container it
            // was attached to before being returned for reattachment.
            ViewParent parent = rootView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady();
    }

    /**
     * Adds the layout to the shell's content container; it needs bindViews to have set
     * contentContainer, so call it from initView or later.
     */
    public void inflateContent(int layoutResID) {
        LayoutInflater.from(hostActivity).inflate(layoutResID, contentContainer);
    }

    protected void onViewReady() {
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
     * 初始化监听
     */
    protected abstract void initListener();

}
