/*
 * Runs every 1000 ms and counts consecutive runs in which the named event was not yet sent,
 * resetting the count once it is sent. After more than three misses in a row, the event is marked
 * invalid in Analytics. Each run reports success.
 */
package app.header;

import app.core.Analytics;

public class EventVerifyTask extends BaseCheck {
    public final String eventName;
    public int failCount = 0;

    public EventVerifyTask(AppContext appContext, String eventName) {
        super(appContext);
        this.eventName = eventName;
    }

    @Override
    public long getIntervalMillis() {
        return 1000L;
    }

    @Override
    public boolean runVerify() {
        if (!EventSender.isEventSent(null, this.eventName)) {
            failCount++;
        } else {
            failCount = 0;
        }
        // Trips on the fourth straight miss, and again on each later one.
        if (this.failCount > 3) {
            Analytics.setEventValid(false, this.eventName);
        }
        return true;
    }

    @Override
    public String getTaskName() {
        return "RangersEventVerify";
    }

    @Override
    public long[] getIntervals() {
        return new long[]{1000};
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
