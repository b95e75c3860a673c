/*
 * Broadcasts every TrackingListener callback, covering plain and detailed tracking, tags, and JSON
 * sent or received, to each listener in a shared set, through one lazily created instance. Callers
 * register by adding to listeners directly, since no add method is defined here. Each callback
 * passes its arguments through unchanged, in the set's iteration order.
 */
package app.header;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

import api.TrackingListener;

public class MultiTrackingListener implements TrackingListener {

    /**
     * Double-checked locking: the volatile field keeps the unlocked read from seeing a half-built
     * object, and the locked recheck keeps creation to a single instance.
     */
    public static volatile MultiTrackingListener instance;

    /**
     * Copy-on-write means each loop below iterates a snapshot, so registering or removing
     * listeners during a callback does not throw, at the cost of copying the set on every change.
     */
    public final CopyOnWriteArraySet<TrackingListener> listeners = new CopyOnWriteArraySet<>();

    public static MultiTrackingListener getInstance() {
        if (instance == null) {
            synchronized (MultiTrackingListener.class) {
                if (instance == null) {
                    instance = new MultiTrackingListener();
                }
            }
        }
        return instance;
    }

    @Override
    public void onTrack(String str, String event, String json) {
        // A listener that throws ends the loop, and the listeners after it miss this callback.
        for (TrackingListener listener : listeners) {
            listener.onTrack(str, event, json);
        }
    }

    @Override
    public void onTrackDetailed(boolean service, String str, String category, String tag, String label, String event, String json) {
        for (TrackingListener listener : listeners) {
            listener.onTrackDetailed(service, str, category, tag, label, event, json);
        }
    }

    @Override
    public void onTag(String str, String str2) {
        for (TrackingListener listener : listeners) {
            listener.onTag(str, str2);
        }
    }

    @Override
    public void onJsonSent(boolean service, JSONObject json) {
        for (TrackingListener listener : listeners) {
            listener.onJsonSent(service, json);
        }
    }

    @Override
    public void onJsonReceived(boolean service, JSONObject json) {
        for (TrackingListener listener : listeners) {
            listener.onJsonReceived(service, json);
        }
    }
}
