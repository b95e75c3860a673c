/*
 * Runs one upload pass. send first reports any play session, then builds records from the current
 * header and checks a persisted back-off gate. It posts each record under a request cap and a
 * random drop ratio, and passes the results to the queue's updateRecords as sent or to remove.
 * downgradeControl moves up a level on a downgrade response and back down after enough successes,
 * saving each change to preferences.
 */
package app.header;

import android.os.Bundle;

import com.bytedance.common.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

import api.Analytics;
import api.DataCallback;

public class SenderTask extends BaseCheck {

    /**
     * A single 10-second fallback entry, returned by getDefaultIntervals.
     */
    public static final long[] DEFAULT_INTERVALS = {10000L};

    public DowngradeState downgradeControl;

    public SenderTask(AppContext context) {
        super(context);
        // The sender_ prefix keeps this task's stored back-off time and index apart from other
        // keys.
        downgradeControl = new DowngradeState("sender_", context.config);
    }

    @Override
    public boolean send() {
        long trackSendInterval;
        int sendSize;
        boolean isUA;
        long now;
        long currentTime = System.currentTimeMillis();

        PlaySession playSession = appContext.playSession;
        if (playSession != null) {
            // A null bundle means there is nothing to report; otherwise it is sent and flushed
            // before the regular upload.
            Bundle bh = playSession.collect(currentTime, 50000);
            if (bh != null) {
                Analytics.sendEvent("play_session", bh, 1);
                Analytics.flush();
            }
        }
        EventQueue queue = appContext.getEventQueue();
        HeaderConfig headerConfig = appContext.headerConfig;
        // State 0 ends the run with false before any header or record is touched.
        if (headerConfig.getState() == 0) {
            return false;
        }
        headerConfig.setHeaderValue("access", NetworkUtils.c(headerConfig.context));
        JSONObject header = DataUtils.withOaid(headerConfig.getHeader());
        // If withOaid yields null, the run stops and the queue is left unchanged.
        if (header == null) {
            AppLog.log("U SHALL NOT PASS!", null);
            return false;
        }
        DataCallback callback = Analytics.getDataCallback();
        if (callback != null) {
            callback.onHeader(header);
        }
        // extras holds the records built from this header, and membership in it decides whether a
        // dropped or failed record is queued for removal.
        ArrayList<EventRecord> extras = queue.buildRecords(header);
        queue = appContext.getEventQueue();
        ArrayList<EventRecord> sent = new ArrayList<>();
        ArrayList<EventRecord> removal = new ArrayList<>();
        boolean needUpload = true;
        DowngradeState downgradeControl = this.downgradeControl;
        // Back-off gate: levels[i][0] is the window length and levels[i][2] the attempt limit. For
        // example, with a hypothetical {60000, x, 3}, a call inside 60 s finding failures at 3
        // skips the upload, while a call after 60 s resets failures to 1.
        if (downgradeControl.isDowngradeEnabled()) {
            now = System.currentTimeMillis();
            if (now - downgradeControl.lastDowngradeTime >= DowngradeState.levels[downgradeControl.downgradeIndex][0]) {
                downgradeControl.failures = 1;
                downgradeControl.lastDowngradeTime = now;
            } else if (downgradeControl.failures >= DowngradeState.levels[downgradeControl.downgradeIndex][2]) {
                needUpload = false;
            } else {
                ++downgradeControl.failures;
            }
        }
        if (needUpload) {
            AppConfig appConfig = appContext.config;
            headerConfig = appContext.headerConfig;
            ArrayList<EventRecord> dataBlocks = new ArrayList<>();
            if (!extras.isEmpty()) {
                dataBlocks.addAll(extras);
            }
            ArrayList<EventRecord> pending = queue.getPendingRecords();
            if (!pending.isEmpty()) {
                dataBlocks.addAll(pending);
            }
            sendSize = dataBlocks.size();
            if (sendSize > 0) {
                for (EventRecord eventRecord : dataBlocks) {
                    boolean shouldDrop;
                    // Records without a payload are never posted; they count as sent.
                    if (eventRecord.data != null && eventRecord.data.length > 0) {
                        // Limit requests per send interval, then drop a sampled share by the drop ratio
                        check:
                        {
                            // The cap applies only when dropRatio is positive: at most maxRequests
                            // per interval. Past the window, windowStart advances by whole
                            // intervals, so start 0, interval 10000 and now 25000 give start 20000
                            // with the count set to 1.
                            if (appConfig.dropRatio > 0) {
                                trackSendInterval = appConfig.getSendInterval();
                                now = System.currentTimeMillis();
                                if (now < appConfig.windowStart + trackSendInterval) {
                                    if (appConfig.requestCount >= appConfig.maxRequests) {
                                        shouldDrop = true;
                                        break check;
                                    }
                                    ++appConfig.requestCount;
                                } else {
                                    appConfig.windowStart += (now - appConfig.windowStart) / trackSendInterval * trackSendInterval;
                                    appConfig.requestCount = 1;
                                }
                            }
                            sendSize = appConfig.dropRatio;
                            // dropRatio is out of 10000, so 10000 or more drops all records, 2500
                            // drops about a quarter at random, and 0 drops none.
                            if (sendSize >= 10000 || (sendSize > 0 && sendSize < 10000 && new Random().nextInt(10000) < appConfig.dropRatio)) {
                                shouldDrop = true;
                            } else {
                                shouldDrop = false;
                            }
                        }

                        if (shouldDrop) {
                            // A dropped record is removed only if it was built in this run;
                            // pending ones stay queued, and neither kind is marked sent.
                            if (extras.contains(eventRecord)) {
                                removal.add(eventRecord);
                            }
                            continue;
                        }
                        int code = EventSender.send(HeaderBuilder.buildUrls(appContext, headerConfig.getHeader(), false, eventRecord.type), eventRecord.data, appConfig);
                        // A downgrade response raises the level by one, capped at the last, resets
                        // the counters and persists them. The loop then breaks, so the records
                        // after it stay unsent.
                        if (EventSender.shouldDowngrade(code)) {
                            if (downgradeControl.isDowngradeEnabled()) {
                                if (downgradeControl.downgradeIndex < DowngradeState.levels.length - 1) {
                                    now = System.currentTimeMillis();
                                    ++downgradeControl.downgradeIndex;
                                    downgradeControl.failures = 1;
                                    downgradeControl.successes = 0;
                                    downgradeControl.lastDowngradeTime = now;
                                    downgradeControl.lastUpgradeTime = now;
                                    downgradeControl.store.prefs.edit().putLong(StringUtils.concat(new StringBuilder(), downgradeControl.key, "downgrade_time"), now).putInt(StringUtils.concat(new StringBuilder(), downgradeControl.key, "downgrade_index"), downgradeControl.downgradeIndex).apply();
                                } else {
                                    downgradeControl.successes = 0;
                                }
                            }
                            if (extras.contains(eventRecord)) {
                                removal.add(eventRecord);
                            }
                            break;
                        }
                        trackSendInterval = 200;
                        // Any other non-200 code removes the record without counting it as sent.
                        if (code != trackSendInterval) {
                            removal.add(eventRecord);
                            continue;
                        } else {
                            isUA = downgradeControl.isDowngradeEnabled();
                            if (isUA){
                                now = System.currentTimeMillis();
                                // Each 200 counts a success until levels[i][1] is reached or 30
                                // minutes have passed since lastUpgradeTime; after that, the level
                                // falls by one and is persisted.
                                if (downgradeControl.successes < DowngradeState.levels[downgradeControl.downgradeIndex][1] && now - downgradeControl.lastUpgradeTime <= 1800000) {
                                    ++downgradeControl.successes;
                                } else if (downgradeControl.downgradeIndex > 0) {
                                    now = System.currentTimeMillis();
                                    --downgradeControl.downgradeIndex;
                                    downgradeControl.failures = 1;
                                    downgradeControl.successes = 1;
                                    downgradeControl.lastDowngradeTime = now;
                                    downgradeControl.lastUpgradeTime = now;
                                    downgradeControl.store.prefs.edit().putLong(StringUtils.concat(new StringBuilder(), downgradeControl.key, "downgrade_time"), now).putInt(StringUtils.concat(new StringBuilder(), downgradeControl.key, "downgrade_index"), downgradeControl.downgradeIndex).apply();
                                }
                            }
                        }
                    }
                    sent.add(eventRecord);
                }
                if (sent.size() > 0 || removal.size() > 0) {
                    queue.updateRecords(sent, removal, extras);
                }
                AppLog.log("sender " + sent.size() + " " + dataBlocks.size(), null);
                // Returns true once a header was available, even if every send failed or was
                // dropped.
                return true;
            }
        } else {
            // When the gate blocks the upload, all freshly built extras are removed and nothing is
            // marked sent.
            removal.addAll(extras);
            queue.updateRecords(sent, removal, extras);
        }
        return true;
    }

    @Override
    public long getInterval() {
        // The same setting also sets the length of the request-cap window in send.
        return appContext.config.getSendInterval();
    }

    @Override
    public String getName() {
        return "sender";
    }

    @Override
    public long[] getDefaultIntervals() {
        return DEFAULT_INTERVALS;
    }

    @Override
    public boolean isRetryable() {
        return true;
    }
}
