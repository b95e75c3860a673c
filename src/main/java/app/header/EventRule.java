/*
 * Base for rules that check an event's JSON through validate, each carrying realtime, reportable
 * and delayed flags given at construction, while valid is left for other code to set.
 */
package app.header;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class EventRule {

    public boolean valid;
    public boolean realtime;
    public boolean reportable;
    public boolean delayed;

    /**
     * This shorter constructor always leaves delayed false.
     */
    public EventRule(boolean realtime, boolean reportable) {
        this.realtime = realtime;
        this.reportable = reportable;
        delayed = false;
    }

    public EventRule(boolean realtime, boolean reportable, boolean delayed) {
        this.realtime = realtime;
        this.reportable = reportable;
        this.delayed = delayed;
    }

    public abstract boolean validate(JSONObject json) throws JSONException;
}
