package api;

/**
 * Download progress in bytes.
 */
public interface ProgressListener {
    void onProgress(long progress, long max);
}
