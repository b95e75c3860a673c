/*
 * Stand-in for the ByteDance AppLog analytics SDK's com.bytedance.applog.AppLog (not available
 * here). It records every event (name + a copy of its params) in memory, and keeps the user unique
 * id and the merged profile; tests read the events. Nothing leaves the device.
 */
package com.bytedance.applog;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppLog {

    /** One recorded event. */
    public static final class Event {
        public final String name;
        public final JSONObject params;

        Event(String name, JSONObject params) {
            this.name = name;
            this.params = params;
        }
    }

    private static final List<Event> EVENTS = new ArrayList<>();
    private static final JSONObject PROFILE = new JSONObject();
    private static volatile InitConfig initConfig;
    private static volatile String userUniqueId;

    private AppLog() {
    }

    public static void init(Context context, InitConfig config) {
        initConfig = config;
    }

    public static void onEventV3(String event, JSONObject params) {
        synchronized (EVENTS) {
            EVENTS.add(new Event(event, copy(params)));
        }
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void profileSet(JSONObject profile) {
        JSONObject values = copy(profile);
        synchronized (PROFILE) {
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String key = it.next();
                try {
                    PROFILE.put(key, values.opt(key));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
    }

    private static JSONObject copy(JSONObject params) {
        try {
            return params == null ? new JSONObject() : new JSONObject(params.toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** Tests only: the events recorded so far, oldest first. */
    public static List<Event> events() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Tests only: the config given to init, null before. */
    public static InitConfig getInitConfig() {
        return initConfig;
    }

}
