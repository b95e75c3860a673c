/*
 * Splash screen that waits one second, then, if the agreement has been accepted, loads the user
 * session, switch config and remote config on an IO thread before routing on the main thread.
 * Without acceptance it opens the privacy dialog and closes itself. The "launch" extra, true by
 * default, decides whether routing goes to login or home or whether the screen just closes without
 * animation. Back and home key presses are consumed while it is shown.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.AppPrefs;
import app.config.Navigator;
import app.config.RemoteConfig;
import app.config.SwitchConfig;
import app.config.UserSession;

public class BootloaderActivity extends BaseActivity {

    private boolean launchRequested;

    private void startInit() {
        if (AppPrefs.isAgreedAgreement()) {
            // doFinally runs navigateNext after the chain completes or fails, so routing happens
            // even if a load throws.
            Observable.just("")
                    .flatMap(s -> initApp(s))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(this::navigateNext)
                    .subscribe();
        } else {
            Navigator.openPrivacyDialog(this);
            finish();
        }
    }

    /**
     * Runs synchronously inside flatMap on the IO scheduler; the three loads run in this order,
     * and the emitted "success" value is not used.
     */
    private static Observable initApp(String message) throws Throwable {
        UserSession.getInstance().loadFromDatabase();
        SwitchConfig.getInstance().load();
        RemoteConfig.getInstance().load();
        return Observable.just("success");
    }

    private void navigateNext() throws Throwable {
        if (launchRequested) {
            // Guests who have not yet seen the first-login screen go to login; everyone else goes
            // home.
            if (UserSession.getInstance().isGuest() && !AppPrefs.isFirstLoginShown()) {
                Navigator.openLogin(this, 0);
            } else {
                Navigator.openHome(this);
            }
            finish();
        } else {
            // When launch is false, the screen closes with no transition animation.
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        applyWindowStyle(true);
        super.onCreate(savedInstance);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back and home keys are swallowed while booting.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void initData() {
        launchRequested = getIntent().getBooleanExtra("launch", true);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_bootloader);
        ImageView imageView = findViewById(R.id.image_view);
        // The delayed post runs startInit on the main thread after 1000 ms.
        imageView.postDelayed(this::startInit, 1000);
    }

    @Override
    public void onClick(View v) {

    }
}
