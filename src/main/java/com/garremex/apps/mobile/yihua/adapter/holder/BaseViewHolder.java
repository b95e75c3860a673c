/*
 * Provides a RecyclerView holder base that inflates a layout into the parent without attaching it,
 * sends taps through one shared listener and drops fast repeat taps. Taps come from clickListener
 * or from views registered with setClickCallback. Each is first reported to ClickTracker, then
 * filtered by isValidClick, and only then reaches onViewClicked or the callback. Both paths share
 * the last accepted view and its time, and bind hands off to the subclass's bindItem.
 */
package com.garremex.apps.mobile.yihua.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import tracker.ClickTracker;

/**
 * 基类ViewHolder
 */
public abstract class BaseViewHolder<E> extends RecyclerView.ViewHolder {

    protected final View.OnClickListener clickListener;
    /**
     * Shared by both click paths, so a quick tap on a different view is still accepted inside the
     * 400 ms window.
     */
    private long lastClickTime;
    private View lastClickView;

    public BaseViewHolder(ViewGroup parent, int layoutId) {
        // Passing the parent with attachToRoot false lets the XML root's layout params apply while
        // RecyclerView attaches the item itself.
        super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        this.clickListener = v -> onViewClick(v);
    }

    private void onViewClick(View view) {
        // Tracking happens before filtering, so rejected repeat taps are still reported.
        ClickTracker.trackClick(view);
        if (isValidClick(view)) onViewClicked(view);
    }

    private void dispatchCallback(ClickCallback clickCallback, View view) {
        ClickTracker.trackClick(view);
        if (null != clickCallback && isValidClick(view)) {
            clickCallback.onClick();
        }
    }

    public void bind(int position, E item) {
        bindItem(position, item);
    }

    protected abstract void bindItem(int position, E item);

    public abstract void onViewClicked(View view);

    public interface ClickCallback {
        void onClick();
    }

    // 同一视图在400毫秒内的重复点击视为无效
    public boolean isValidClick(View view) {
        // A rejected tap does not refresh lastClickTime, so the window runs from the last accepted
        // tap: taps at 1000, 1300 and 1450 ms on one view give accept, reject, accept.
        if (lastClickView == view && (System.currentTimeMillis() - lastClickTime) <= 400) {
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
            lastClickView = view;
            return true;
        }
    }

    public final <T extends View> T findView(@IdRes int viewId) {
        return itemView.findViewById(viewId);
    }

    public void setClickCallback(@NonNull View view, ClickCallback clickCallback) {
        view.setOnClickListener(v -> dispatchCallback(clickCallback, v));
    }
}
