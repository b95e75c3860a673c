/*
 * Holds per-key success and failure counters, timestamps and a level index, restoring the saved
 * index from AppConfig preferences only while its save time is recent.
 */
package app.header;

/**
 * 降级状态
 */
public class DowngradeState {
    public String key;
    public AppConfig store;
    public int successes;
    public int failures;
    public long lastUpgradeTime;
    public long lastDowngradeTime;
    public int downgradeIndex;
    //五个降级级别
    public static final long[][] levels = {
            {2 * 60 * 1000, 0, 12},
            {2 * 60 * 1000, 5, 1},
            {4 * 60 * 1000, 5, 1},
            {8 * 60 * 1000, 4, 1},
            {16 * 60 * 1000, 2, 1}
    };

    public DowngradeState(String key, AppConfig appConfig) {
        this.store = appConfig;
        this.key = key;
        this.downgradeIndex = 0;
        long savedDownLevelTime = appConfig.preferences.getLong(key + "downgrade_time", 0);
        // The limit evaluates in int arithmetic to 10,800,000 ms, three hours; an older or missing
        // save time keeps index 0 and deletes both saved keys.
        if (System.currentTimeMillis() - savedDownLevelTime < 6 * 60 * 60 * 1000 * 30 / 60) {
            this.downgradeIndex = appConfig.preferences.getInt(key + "downgrade_index", 0);
        } else {
            store.preferences.edit().remove(key + "downgrade_time")
                    .remove(key + "downgrade_index")
                    .apply();
        }
    }

    public final boolean isDowngradeEnabled() {
        return store.options.isDowngradeEnabled();
    }


}
