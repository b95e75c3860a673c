/*
 * An edit field that keeps the cursor at the end of its text and drops a touch-down that comes
 * within 500 ms of the previous one.
 */
package com.garremex.apps.mobile.yihua.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

public class VerifyCodeEdittext extends AppCompatEditText {
    private long lastClickTime = 0;

    public VerifyCodeEdittext(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeEdittext(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    //光标始终保持在末尾
    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);

        // Any selection, even a range, collapses to a cursor after the last character, so typing
        // and deleting act at the end.
        Editable editable = getText();
        if (editable != null) {
            int length = editable.length();
            setSelection(length);
        }
    }

    //500毫秒内的再次点击会被屏蔽
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime is updated even when a tap is swallowed, so the window restarts on
            // every tap. For downs at 0, 300 and 700 ms only the first gets through, since each
            // gap is under 500.
            if ((currentTime - lastClickTime) < 500) {
                lastClickTime = currentTime;
                return true;
            }
            lastClickTime = currentTime;
        }
        return super.onTouchEvent(event);
    }
}
