package tracker;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;

/**
 * Hooks where an auto-tracking SDK would record clicks, touches and page loads. No such SDK is
 * part of this app, so they do nothing.
 */
public final class ClickTracker {

    private ClickTracker() {
    }

    public static void trackClick(View view) {
    }

    public static void trackViewClick(View view) {
    }

    public static void trackPageStarted(WebViewClient client, WebView view, String url, Bitmap favicon) {
    }

    public static void trackPageFinished(WebViewClient client, WebView view, String url) {
    }

    public static void trackTouchEvent(MotionEvent event) {
    }

    public static void trackTouch(MotionEvent event) {
    }

    public static void trackItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }
}
