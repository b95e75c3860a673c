package listener;

/**
 * Network state listener of app.config.NetworkMonitor.
 */
public interface LoginStateListener {

    void onNetworkAvailable();

    void onNetworkLost();
}
