/*
 * A string ValueCallback that discards every value it receives.
 */
package app.header;

import android.webkit.ValueCallback;

public final class NoOpValueCallback implements ValueCallback<String> {
        @Override
        public void onReceiveValue(String s) {
        }
}
