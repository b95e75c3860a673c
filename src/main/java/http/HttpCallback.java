package http;

/**
 * Result of an HttpPostTask, delivered on the UI thread.
 */
public interface HttpCallback {
    void onError(Exception e);

    void onResponse(String response);
}
