package utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.garremex.apps.mobile.yihua.base.YHApplication;

/**
 * Short toasts on the application context, posted to the main looper so any thread may call them.
 * The int forms take string resource ids; null or empty text shows nothing.
 */
public final class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public static void show(int res) {
        MAIN.post(() -> Toast.makeText(YHApplication.getAppContext(), res, Toast.LENGTH_SHORT).show());
    }

    public static void show(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        MAIN.post(() -> Toast.makeText(YHApplication.getAppContext(), text, Toast.LENGTH_SHORT).show());
    }
}
