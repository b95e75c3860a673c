/*
 * Pass-through activity with no layout. On its first resume it reports a push click when started
 * with the notify extra, opens the boot screen when YHApplication counts at most one activity, and
 * finishes. Touches go to ClickTracker before normal dispatch.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.base.YHApplication;

import analytics.AnalyticsTracker;

import app.config.Navigator;

import tracker.ClickTracker;

public class TransferActivity extends Activity {

    private boolean resumed, notifyFromIntent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        notifyFromIntent = getIntent().getBooleanExtra("notify", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag makes this block run once, even if the activity resumes again before it
        // finishes.
        if (!resumed) {
            resumed = true;
            if (notifyFromIntent) {
                AnalyticsTracker.trackPushClick();
            }
            if (YHApplication.getInstance().getActivityCount() <= 1) {
                Navigator.openBootloader(this, true);
            }
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        ClickTracker.trackTouch(ev);
        return super.dispatchTouchEvent(ev);
    }

}
