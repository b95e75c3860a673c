/*
 * Registers the device with the server and stores the identifiers it returns. The task's execute
 * copies the configured header and hands it to doRegister. doRegister may enrich the header with a
 * shared static device snapshot, then appends a request id, an OAID hint and caller-supplied
 * header params. It posts the body to the register URI and parses the reply. The reply's ids are
 * saved in Config, and a follow-up task is triggered when the returned ssid differs from the
 * cached one. The register mode in Config picks which retry schedule applies.
 */
package app.header;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bytedance.applog.Level;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tracking.Analytics;
import tracking.UserProfile;

public class RegisterTask extends BaseTask {
    /**
     * Retry waits in milliseconds for register mode 2. The 11 entries add up to 2580 s, so the
     * full schedule spans 43 minutes.
     */
    public static final long[] MEDIUM_RETRY_INTERVALS = {
            60 * 1000L, 60 * 1000L, 60 * 1000L,
            120 * 1000L, 120 * 1000L,
            180 * 1000L, 180 * 1000L,
            360 * 1000L, 360 * 1000L,
            540 * 1000L, 540 * 1000L,
    }; //1,1,1,2,2,3,3,6,6,9,9
    /**
     * Retry waits for register mode 1 and for any unknown mode. The 8 entries add up to 3600 s,
     * one hour in total.
     */
    public static final long[] SLOW_RETRY_INTERVALS = {
            180 * 1000L, 180 * 1000L,
            360 * 1000L, 360 * 1000L,
            540 * 1000L, 540 * 1000L,
            720 * 1000L, 720 * 1000L
    }; //3,3,6,6,9,9,12,12
    /**
     * Retry waits for register mode 0. It starts at 10 s, and its 14 entries add up to 2580 s, the
     * same 43-minute total as the medium schedule but with shorter early waits.
     */
    public static final long[] FAST_RETRY_INTERVALS = {
            10 * 1000L, 10 * 1000L,
            20 * 1000L, 20 * 1000L,
            60 * 1000L, 60 * 1000L,
            120 * 1000L, 120 * 1000L,
            180 * 1000L, 180 * 1000L,
            360 * 1000L, 360 * 1000L,
            540 * 1000L, 540 * 1000L
    }; //10s,10s,20s,20s,1,1,2,2,3,3,6,6,9,9

    public RegisterTask(AppContext c) {
        super(c);
        // Starts lastWorkTime from the persisted "register_time" value. The value is 0 when the
        // key is absent.
        lastWorkTime = c.config.data.optLong("register_time", 0);
    }

    @Override
    public String getName() {
        return "register";
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public boolean execute() throws JSONException {
        JSONObject header = new JSONObject();
        // Builds a new JSONObject and merges the configured header into it. doRegister then adds
        // its fields to this object.
        DataUtils.mergeInto(header, appContext.config.getHeader());
        return doRegister(header);
    }

    @Override
    public long[] getRetryIntervals() {
        // Maps the register mode to a schedule: 0 gives fast, 1 gives slow and 2 gives medium. Any
        // other value is logged and falls through to the slow schedule on the return below.
        switch (appContext.config.getRegisterMode()) {
            case 0:
                return FAST_RETRY_INTERVALS;
            case 1:
                return SLOW_RETRY_INTERVALS;
            case 2:
                return MEDIUM_RETRY_INTERVALS;
            default:
                AppLog.log("U SHALL NOT PASS!", null);
        }
        return SLOW_RETRY_INTERVALS;
    }


    @Override
    public long getRetryTimeout() {
        // Returns 21600000 ms (6 hours) in fast mode and 43200000 ms (12 hours) otherwise.
        if (appContext.status.fastMode) {
            return 21600000L;
        } else {
            return 43200000L;
        }
    }

    /**
     * Returns true only when a response parses as JSON and config.saveRegisterResponse reports
     * success. A null header, a failed post or an unparsable reply all end in false.
     */
    public boolean doRegister(JSONObject header) throws JSONException {
        AppLog.log("register" + " start work", null);
        JSONObject uploadBody = new JSONObject();
        final Config config = appContext.config;
        Store store = appContext.store;
        // The profile is refreshed before its header params are read, so the params reflect its
        // current state.
        store.profile.refresh();
        if (header != null) {
            // These params are read now but applied after every other header field, so a param
            // with the same key overrides req_id, oaid_may_support or anti_cheating.
            Map<String, Object> keys = store.profile.getHeaderParams();
            // Device data is gathered only when the profile enables it and Analytics allows
            // collection. Otherwise the header goes out without "anti_cheating".
            if (store.profile.isAntiCheatingEnabled() && Analytics.isCollectionAllowed()) {
                Context context = appContext.application;
                if (context != null) {
                    context = context.getApplicationContext();
                    try {
                        // The snapshot lives in a static field, so it is shared across calls and
                        // tasks. Keys guarded by has() are filled once per process. "t", "bssid",
                        // "sim" and "cell" are written on every call, but "cell" only when a value
                        // is obtained. "aps" and "ssid" are written only when non-empty, so an
                        // older value can stay in place.
                        if (DeviceInfo.antiCheatingInfo == null) {
                            DeviceInfo.antiCheatingInfo = new JSONObject();
                        }
                        // 通过反射读取系统属性
                        Class<?> systemPropertiesClass = null;
                        try {
                            // If the class is missing, systemPropertiesClass stays null. The
                            // getMethod calls below then throw NullPointerException, which is
                            // swallowed, and the stored values stay "".
                            systemPropertiesClass = Class.forName("android.os.SystemProperties");
                        } catch (ClassNotFoundException e) {
                            AppLog.log("", e);
                        }

                        if (!DeviceInfo.antiCheatingInfo.has("band")) {
                            String basebandVersion = "";
                            try {
                                Method mGetSimpleProperty = systemPropertiesClass.getMethod("get", String.class);
                                basebandVersion = (String) mGetSimpleProperty.invoke(null, "gsm.version.baseband");
                            } catch (IllegalArgumentException ex) {
                                // An IllegalArgumentException is rethrown and reaches the outer
                                // Throwable catch. That skips every remaining snapshot step and
                                // the "anti_cheating" put.
                                throw ex;
                            } catch (Exception e) {
                            }
                            DeviceInfo.putString(DeviceInfo.antiCheatingInfo, "band", basebandVersion);
                        }

                        if (!DeviceInfo.antiCheatingInfo.has("props")) {
                            JSONObject prop = new JSONObject();
                            // Each listed property is read and stored under its own name in the
                            // "props" object. A failed read stores "".
                            String[] properties = {"gsm.version.baseband", "ro.debuggable", "ro.serialno", "ro.boot.hardware", "ro.build.tags", "ro.build.date.utc", "ro.product.name", "gsm.network.type", "gsm.sim.state", "persist.sys.country", "persist.sys.language", "sys.usb.state", "net.dns1", "net.hostname", "net.eth0.gw", "net.gprs.local-ip"};
                            for (String property : properties) {
                                String baseBandVersion = "";
                                try {
                                    Method mGetSimpleProperty = systemPropertiesClass.getMethod("get", String.class);
                                    baseBandVersion = (String) mGetSimpleProperty.invoke(null, property);
                                } catch (IllegalArgumentException ex) {
                                    throw ex;
                                } catch (Exception e) {
                                }
                                DeviceInfo.putString(prop, property, baseBandVersion);
                            }
                            DeviceInfo.antiCheatingInfo.put("props", prop);
                        }

                        List<ScanResult> wifi = null;

                        if (context != null) {
                            try {
                                WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                // Stores each scan result as a "BSSID,level" string. A null or
                                // empty list leaves any earlier "aps" value untouched.
                                wifi = wifiManager.getScanResults();
                            } catch (Exception ex) {
                                AppLog.log("", ex);
                            }
                        }

                        if (wifi != null && !wifi.isEmpty()) {
                            final JSONArray aps = new JSONArray();
                            for (ScanResult ap : wifi) {
                                final JSONObject o = new JSONObject();
                                o.put("ap", ap.BSSID + "," + ap.level);
                                aps.put(o);
                            }
                            DeviceInfo.antiCheatingInfo.put("aps", aps);
                        }

                        JSONArray cellInfo = null;
                        if (context != null) {
                            try {
                                // The result is stored under "cell" only when it is non-null and
                                // the call does not throw.
                                cellInfo = com.bytedance.bdtracker.m_2.a.a(context);
                            } catch (Exception ex) {
                                AppLog.log("", ex);
                            }
                        }
                        if (cellInfo != null) {
                            DeviceInfo.antiCheatingInfo.put("cell", cellInfo);
                        }

                        String bssid = null;
                        try {
                            WifiInfo wifiInfo = DeviceInfo.getWifiInfo(context);
                            if (wifiInfo != null) {
                                bssid = wifiInfo.getBSSID();
                            }
                        } catch (Exception exception2) {
                            AppLog.log("", exception2);
                        }
                        // bssid is written on every call and can be null when Wi-Fi info is
                        // unavailable. What putString does with a null value is decided in
                        // DeviceInfo.
                        DeviceInfo.putString(DeviceInfo.antiCheatingInfo, "bssid", bssid);

                        if (!DeviceInfo.antiCheatingInfo.has("mac")) {
                            final String deviceMac = DeviceInfo.getMacAddress(context);
                            DeviceInfo.putString(DeviceInfo.antiCheatingInfo, "mac", deviceMac);
                        }

                        if (!DeviceInfo.antiCheatingInfo.has("imsi")) {
                            String imsi = null;
                            // A sensitive-info provider in the init config takes priority.
                            // TelephonyManager is consulted only when none is set, and a
                            // SecurityException there leaves imsi null.
                            if (Analytics.getInitConfig() != null && Analytics.getInitConfig().getSensitiveInfoProvider() != null) {
                                imsi = Analytics.getInitConfig().getSensitiveInfoProvider().getImsi();
                            } else {
                                if (context != null) {
                                    try {
                                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                        if (telephonyManager != null) {
                                            try {
                                                imsi = telephonyManager.getSubscriberId();
                                            } catch (SecurityException ex) {
                                                AppLog.log("", ex);
                                            }
                                        }
                                    } catch (Exception ex) {
                                        AppLog.log("", ex);
                                    }
                                }
                            }
                            DeviceInfo.putString(DeviceInfo.antiCheatingInfo, "imsi", imsi);
                        }

                        // The timestamp is refreshed on every call, unlike most keys, which are
                        // set once.
                        DeviceInfo.antiCheatingInfo.put("t", System.currentTimeMillis());

                        if (!DeviceInfo.antiCheatingInfo.has("cpuModel")) {
                            try {
                                String cpuModel = DeviceInfo.getCpuModel();
                                DeviceInfo.putString(DeviceInfo.antiCheatingInfo, "cpuModel", cpuModel);
                            } catch (Exception e) {
                            }
                        }

                        if (!DeviceInfo.antiCheatingInfo.has("btmac")) {
                            String btmac = null;
                            if (context != null) {
                                try {
                                    BluetoothAdapter blueadapter = BluetoothAdapter.getDefaultAdapter();
                                    if (blueadapter != null) {
                                        if (!blueadapter.isEnabled()) {
                                            AppLog.log("蓝牙未开启", null);
                                        } else {
                                            btmac = blueadapter.getAddress();

                                            // When the adapter reports the fixed address
                                            // 02:00:00:00:00:00, the value of the secure setting
                                            // "bluetooth_address" is used instead.
                                            if ("02:00:00:00:00:00".equals(btmac)) {
                                                btmac = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
                                            }
                                        }
                                    } else {
                                        AppLog.log("没有蓝牙设备", null);
                                    }
                                } catch (Exception ex) {
                                    AppLog.log("", ex);
                                }
                            }
                            DeviceInfo.putString(DeviceInfo.antiCheatingInfo, "btmac", btmac);
                        }

                        if (!DeviceInfo.antiCheatingInfo.has("boot")) {
                            // Stores milliseconds since boot from the first registration in this
                            // process. It is not updated afterwards.
                            DeviceInfo.antiCheatingInfo.put("boot", SystemClock.elapsedRealtime());
                        }


                        WifiInfo wifiInfo = DeviceInfo.getWifiInfo(context);
                        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
                        // An empty or null SSID leaves any earlier "ssid" value in place.
                        if (!TextUtils.isEmpty(ssid)) {
                            DeviceInfo.antiCheatingInfo.put("ssid", ssid);
                        }


                        if (!DeviceInfo.antiCheatingInfo.has("accid")) {
                            String[] ids = DeviceInfo.getAccountIds(context);
                            // Each account id is wrapped as {"accid": id}. A null or empty array
                            // leaves the key unset, so the lookup repeats on the next call.
                            if (ids != null && ids.length > 0) {
                                JSONArray accids = new JSONArray();
                                for (String id : ids) {
                                    accids.put(new JSONObject().put("accid", id));
                                }
                                DeviceInfo.antiCheatingInfo.put("accid", accids);
                            }
                        }

                        if (!DeviceInfo.antiCheatingInfo.has("mem")) {
                            long mem = DeviceInfo.getMemory();
                            // A negative result is not stored, so the lookup is retried on later
                            // calls.
                            if (mem >= 0) {
                                DeviceInfo.antiCheatingInfo.put("mem", mem);
                            }
                        }

                        if (!DeviceInfo.antiCheatingInfo.has("cpuFreq")) {
                            String minFreq = DeviceInfo.getMinCpuFreq();
                            String maxFreq = DeviceInfo.getMaxCpuFreq();
                            // The entry is written when at least one bound is non-empty. For
                            // example, a min of "300000" with a max of null is stored as "300000 -
                            // null".
                            if (!TextUtils.isEmpty(minFreq) || !TextUtils.isEmpty(maxFreq)) {
                                DeviceInfo.antiCheatingInfo.put("cpuFreq", minFreq + " - " + maxFreq);
                            }
                        }

                        final String brand = Build.BRAND;
                        if (!DeviceInfo.antiCheatingInfo.has("brand")) {
                            DeviceInfo.antiCheatingInfo.put("brand", brand);
                        }

                        if (!DeviceInfo.antiCheatingInfo.has("proc")) {
                            String processName = null;
                            if (context != null) {
                                try {
                                    // Looks up this process's name by matching its pid against the
                                    // running processes. With no match the name is "". If
                                    // getRunningAppProcesses returns null, the loop throws and the
                                    // name becomes null.
                                    int pid = android.os.Process.myPid();

                                    ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
                                    List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
                                    String foundName = "";
                                    for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                                        if (procInfo.pid == pid) {
                                            foundName = procInfo.processName;
                                            break;
                                        }
                                    }
                                    processName = foundName;
                                } catch (Exception ex) {
                                    processName = null;
                                }
                            }
                            DeviceInfo.putString(DeviceInfo.antiCheatingInfo, "proc", processName);

                        }

                        int simState = 0;
                        if (context != null) {
                            // getSimState is called outside an inner try. An exception here
                            // reaches the outer Throwable catch and skips the remaining steps.
                            // "sim" stays 0 when no TelephonyManager is available.
                            TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
                            if (tm != null) {
                                simState = tm.getSimState();
                            }
                        }
                        DeviceInfo.antiCheatingInfo.put("sim", simState);
                        if (!DeviceInfo.antiCheatingInfo.has("cpi_abi2")) {
                            String stringcpu_abi = "";
                            // SUPPORTED_ABIS exists only from API 21. Older devices fall back to
                            // the single Build.CPU_ABI value.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                stringcpu_abi = TextUtils.join(",", Build.SUPPORTED_ABIS);
                            } else {
                                stringcpu_abi = Build.CPU_ABI;
                            }
                            DeviceInfo.antiCheatingInfo.put("cpi_abi2", stringcpu_abi);
                        }

                        final String hardware = Build.HARDWARE;
                        // The single "diaplay" key guards all four build fields, so they are
                        // written together once per process.
                        if (!DeviceInfo.antiCheatingInfo.has("diaplay")) {
                            DeviceInfo.antiCheatingInfo.put("diaplay", Build.DISPLAY);
                            DeviceInfo.antiCheatingInfo.put("manufacturer", Build.MANUFACTURER);
                            DeviceInfo.antiCheatingInfo.put("hardware", hardware);
                            DeviceInfo.antiCheatingInfo.put("product", Build.PRODUCT);
                        }

                        JsonUtils.appendConfigFields(context, DeviceInfo.antiCheatingInfo, appContext.config);

                        // The snapshot is attached only when it has at least one entry. A
                        // JSONException here is ignored, and the header is still sent without it.
                        if (DeviceInfo.antiCheatingInfo != null && DeviceInfo.antiCheatingInfo.length() > 0) {
                            try {
                                header.put("anti_cheating", DeviceInfo.antiCheatingInfo);
                            } catch (JSONException ignored) {
                            }
                        }
                    } catch (Throwable t) {
                        AppLog.log("", t);
                    }

                }
            }

            header.put("req_id", RequestIdGenerator.provider.get());

            // 上报是否可能支持OAID
            try {
                // Any failure in the OAID check is logged and leaves "oaid_may_support" out of the
                // header.
                boolean maySupport = OaidUtils.helper.check(appContext.application).maySupport;
                AppLog.log("oaid maySupport: returned=" + maySupport, null);
                header.put("oaid_may_support", maySupport);
            } catch (Throwable t) {
                AppLog.log("oaid maySupport", t);
            }

            // 上层逻辑控制header参数追加
            if (keys != null) {
                for (Map.Entry<String, Object> entry : keys.entrySet()) {
                    // Entries with null values are skipped, so a null param cannot erase a field
                    // already in the header.
                    if (entry.getValue() != null) {
                        header.put(entry.getKey(), entry.getValue());
                    }
                }
            }

            uploadBody.put("header", header);
            uploadBody.put("magic_tag", "ss_app_log");
            uploadBody.put("_gen_time", System.currentTimeMillis());
            // The final request URL comes from the register URI with parameters derived from the
            // completed header. This is why the header is finalised before this call.
            String callbackUrl = HeaderBuilder.appendParams(appContext.application, header, appContext.getOptions().getRegisterUri(), true, Level.L1);
            HashMap<String, String> heads = NetUtils.getHeaders();
            String response = null;
            try {
                String postData = uploadBody.toString();
                // The JSON text is run through DeviceInfo.encodeBody before posting. Any exception
                // from encoding or the network leaves response null.
                byte[] body = DeviceInfo.encodeBody(postData);
                response = Analytics.getNetClient().post(NetUtils.prepareUrl(callbackUrl), body, heads);
                AppLog.log(
                        "request register success: " + response, null);
            } catch (Exception e) {
                AppLog.log("request register error.", e);
                AppLog.log("", e);
            }

            JSONObject obj = null;
            if (response != null) {
                try {
                    obj = new JSONObject(response);
                    // The parsed reply goes to NetUtils.handleResponse before its ids are read. A
                    // parse error leaves obj null, and the method returns false.
                    NetUtils.handleResponse(obj);
                } catch (JSONException e1) {
                    AppLog.log("", e1);
                    AppLog.log(
                            "parse register response error:" + response,
                            e1);
                }
            }
            if (obj != null) {
                String cachedSsid = config.getSsid();
                // optString defaults each missing field to "", so saveRegisterResponse always
                // receives non-null strings.
                final String deviceId = obj.optString("device_id", "");
                final String installId = obj.optString("install_id", "");
                final String ssid = obj.optString("ssid", "");
                final String bdDid = obj.optString("bd_did", "");
                final String cd = obj.optString("cd", "");
                boolean success = config.saveRegisterResponse(obj, deviceId, installId, ssid, bdDid, cd);

                // Post-save steps run only when the save succeeded and the returned ssid differs
                // from the one cached before the save. A logged-in user has their user id cleared,
                // "$tr_web_ssid" is removed and the follow-up task is triggered.
                if (success && !cachedSsid.equals(ssid)) {
                    boolean is_login = true;
                    UserProfile userProfile = this.appContext.store.profile;
                    if (userProfile == null || !userProfile.isLoggedIn()) {
                        is_login = false;
                    }
                    if (is_login) {
                        config.setUserId(null);
                    }
                    config.removeKey("$tr_web_ssid");
                    AppContext tracker = this.appContext;
                    tracker.trigger(tracker.followUpTask);
                }
                // This return skips the "work finished" log below, which is reached only on
                // failure paths.
                return success;
            }
        } else {
            // A null header is logged and falls through to return false without any network
            // request.
            AppLog.log("U SHALL NOT PASS!", null);
        }

        AppLog.log("register" + " work finished",
                null);
        return false;
    }
}
