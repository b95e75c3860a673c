/*
 * Tracks whether the device has a usable network and tells registered listeners when that changes.
 * The lazily created singleton registers a default-network callback on API 26 and above, or a
 * connectivity broadcast receiver below that. It then seeds the connected flag from the current
 * active network. Both paths update the flag, show the network-error toast on loss, and call
 * onNetworkLost or onNetworkAvailable on every listener. Code such as ConfigCacheLoader reads
 * isConnected before starting network work.
 */
package app.config;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.YHApplication;

import utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import listener.LoginStateListener;

/**
 * 网络状态监听类：用于监听网络连接状态
 *
 *
 */

public class NetworkMonitor {
    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private final List<LoginStateListener> listeners;
    private final ConnectivityManager connectivityManager;
    private static volatile NetworkMonitor instance;
    /**
     * Seeded in the constructor, then rewritten by whichever callback path was registered.
     */
    private boolean connected;

    private final BroadcastReceiver connectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(intent.getAction(), ConnectivityManager.CONNECTIVITY_ACTION)) {
                // The new state comes from querying the active network, not from the broadcast's
                // extras.
                final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    connected = false;
                    ToastUtil.show(R.string.toast_net_err);
                    for (LoginStateListener listener : listeners) {
                        listener.onNetworkLost();
                    }
                } else {
                    connected = true;
                    for (LoginStateListener listener : listeners) {
                        listener.onNetworkAvailable();
                    }
                }
            }
        }
    };

    /**
     * Used only on API 26 and above, where it is delivered on the main-looper handler passed at
     * registration.
     */
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            connected = true;
            for (LoginStateListener listener : listeners) {
                listener.onNetworkAvailable();
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            connected = false;
            ToastUtil.show(R.string.toast_net_err);
            for (LoginStateListener listener : listeners) {
                listener.onNetworkLost();
            }
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            connected = false;
            ToastUtil.show(R.string.toast_net_err);
            for (LoginStateListener listener : listeners) {
                listener.onNetworkLost();
            }
        }
    };

    private NetworkMonitor() {
        Application application = YHApplication.getInstance();
        listeners = new ArrayList<>();
        connectivityManager = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only one mechanism is registered, chosen by API level, so each change is reported
        // through exactly one path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            connectivityManager.registerDefaultNetworkCallback(networkCallback, new Handler(Looper.getMainLooper()));
        } else {
            application.registerReceiver(connectionReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
        // On API 23 and above the seed requires NET_CAPABILITY_VALIDATED, so a connected but
        // unvalidated network starts as false; older releases only need an available active
        // network. Later onAvailable callbacks set true without checking validation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities nc = connectivityManager.getNetworkCapabilities(network);
            connected = nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        } else {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            connected = activeNetwork != null && activeNetwork.isAvailable();
        }
    }

    /**
     * Double-checked locking synchronized on SwitchConfig.class, with the volatile field
     * publishing the finished instance. The first call registers the system callbacks, so
     * YHApplication.getInstance() must already return the application.
     */
    public static NetworkMonitor getInstance() {
        if (instance == null) {
            synchronized (SwitchConfig.class) {
                if (instance == null) {
                    instance = new NetworkMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * A listener hears only later changes; call isConnected to get the current state.
     */
    public void addListener(LoginStateListener listener) {
        listeners.add(listener);
    }

    public boolean isConnected() {
        return connected;
    }

    public void removeListener(LoginStateListener listener) {
        listeners.remove(listener);
    }
}
