package com.garremex.apps.mobile.yihua.ui;

import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 每次滑动最多只翻一项的 LinearSnapHelper
 */
public class LimitLinearSnapHelper extends LinearSnapHelper {

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        int target = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        View snapView = findSnapView(layoutManager);
        if (target == RecyclerView.NO_POSITION || snapView == null) {
            return target;
        }
        // The fling target is clamped to the neighbours of the item now closest to the snap point.
        int current = layoutManager.getPosition(snapView);
        return Math.max(current - 1, Math.min(current + 1, target));
    }
}
