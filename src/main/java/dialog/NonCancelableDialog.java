/*
 * Loading-style dialog showing dialog_loading. The create factory applies the LoadingDialog theme
 * and stops touches outside the dialog from cancelling it, while the back key keeps Dialog's
 * default cancel behaviour.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

/**
 * 点击外部不会取消的对话框
 */
public class NonCancelableDialog extends Dialog {


    public NonCancelableDialog(@NonNull Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    public static NonCancelableDialog create(Activity activity) {
        NonCancelableDialog dialog = new NonCancelableDialog(activity, R.style.LoadingDialog);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading);
    }
}
