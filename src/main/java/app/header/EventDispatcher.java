/*
 * Fans each event out to every EventObserver in listeners, through one lazily created process-wide
 * instance obtained with getInstance.
 */
package app.header;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

import api.EventObserver;

public class EventDispatcher implements EventObserver {

    public static volatile EventDispatcher instance;

    /**
     * A copy-on-write set lets each dispatch loop work on a snapshot, so observers can be added or
     * removed mid-dispatch, and adding the same observer twice has no effect.
     */
    public final CopyOnWriteArraySet<EventObserver> listeners = new CopyOnWriteArraySet<>();

    /**
     * The volatile field lets the unlocked first check see a fully built instance, and the second
     * check under the class lock stops two threads from each creating one.
     */
    public static EventDispatcher getInstance() {
        if (instance == null) {
            synchronized (EventDispatcher.class) {
                if (instance == null) {
                    instance = new EventDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onEvent(@NonNull String event, @Nullable JSONObject json) {
        // An observer that throws stops delivery to the observers after it, because nothing here
        // catches the exception.
        for (EventObserver observer : listeners) {
            observer.onEvent(event, json);
        }
    }

    @Override
    public void onEventDetailed(@NonNull String category, @NonNull String tag, String label, long value, long extValue, String extJson) {
        for (EventObserver observer : listeners) {
            observer.onEventDetailed(category, tag, label, value, extValue, extJson);
        }
    }
}
