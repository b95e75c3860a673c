/*
 * Implements HttpClient by forwarding each call to one of EventSender's static request methods.
 */
package app.header;

import android.text.TextUtils;

import com.bytedance.applog.network.RangersHttpException;

import app.network.HttpClient;

import java.util.HashMap;
import java.util.Map;

public class HttpClientAdapter implements HttpClient {
    @Override
    public byte[] requestBytes(String url, byte[] data, Map<String, String> headers) throws RangersHttpException {
        // The headers map is cast to HashMap, so callers must pass a HashMap or null, as any other
        // Map type throws ClassCastException. Only the response body is returned.
        return EventSender.request(1, url, (HashMap<String, String>) headers, data, 1, -1).body;
    }

    @Override
    public String requestString(String url, byte[] data, Map<String, String> headers) throws RangersHttpException {
        return EventSender.requestString(1, url, (HashMap<String, String>) headers, data);
    }

    @Override
    public String postWithContentType(String url, byte[] data, String contentType) throws RangersHttpException {
        // Building a HashMap here lets the cast in requestString succeed; an empty content type
        // sends no Content-Type header.
        Map<String, String> header = new HashMap<>();
        if (!TextUtils.isEmpty(contentType)) {
            header.put("Content-Type", contentType);
        }
        return requestString(url, data, header);
    }

    @Override
    public String getString(String url, Map<String, String> headers) throws RangersHttpException {
        // No body is sent for this call.
        return EventSender.requestString(0, url, (HashMap<String, String>) headers, null);
    }
}
