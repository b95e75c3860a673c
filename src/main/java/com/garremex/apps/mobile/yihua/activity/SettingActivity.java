/*
 * Settings screen: rows and links share the base class's debounced click listener and are told
 * apart in onClick by view identity, each opening a page or starting logout. Logout sends a server
 * request without waiting for it. It then clears the stored user on the io thread, and on the main
 * thread shows a toast and closes the screen.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;

import utils.AppInfoUtils;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import config.AppAgreements;

import app.config.ApiRepository;
import app.config.AppPrefs;
import app.config.DialogLauncher;
import app.config.Navigator;
import app.config.RemoteConfig;
import app.config.UserSession;

public class SettingActivity extends BaseTitlebarActivity {

    private RelativeLayout profileRow;
    private RelativeLayout addressRow;
    private RelativeLayout securityRow;
    private RelativeLayout aboutRow;
    private RelativeLayout logoutRow;
    private TextView versionText;
    private TextView privacyText;
    private TextView agreementText;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_setting);
        // The bound view id, not the field name, decides each row's action in onClick; for
        // example, row_wipe_cache opens the account page and row_change_password opens the address
        // list.
        this.profileRow = findViewById(R.id.row_wipe_cache);
        this.addressRow = findViewById(R.id.row_change_password);
        this.aboutRow = findViewById(R.id.row_about);
        this.securityRow = findViewById(R.id.row_help);
        this.logoutRow = findViewById(R.id.row_logout);
        this.versionText = findViewById(R.id.text_version_name);
        this.privacyText = findViewById(R.id.text_privacy_policy);
        this.agreementText = findViewById(R.id.text_service_agreement);
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.text_btn_setting_0);

        // Shows the installed app's version name.
        this.versionText.setText(AppInfoUtils.getVersionName(this));
    }

    @Override
    protected void initListener() {
        // All seven views share one listener, so every tap is handled by onClick below.
        this.profileRow.setOnClickListener(this.debouncedClickListener);
        this.addressRow.setOnClickListener(this.debouncedClickListener);
        this.aboutRow.setOnClickListener(this.debouncedClickListener);
        this.securityRow.setOnClickListener(this.debouncedClickListener);
        this.logoutRow.setOnClickListener(this.debouncedClickListener);
        this.privacyText.setOnClickListener(this.debouncedClickListener);
        this.agreementText.setOnClickListener(this.debouncedClickListener);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == this.profileRow) {
            Navigator.openAccount(this);
        } else if (v == this.addressRow) {
            Navigator.openAddressList(this);
        } else if (v == this.aboutRow) {
            Navigator.openWebView(this, AppAgreements.aboutUrl(), getString(R.string.title_about_yhj));
        } else if (v == this.securityRow) {
            Navigator.openSecurity(this);
        } else if (v == this.logoutRow) {
            confirmLogout();
        } else if (v == this.agreementText) {
            Navigator.openWebView(this, RemoteConfig.getInstance().getServiceAgreementUrl(), getString(R.string.title_service_agreement));
        } else if (v == this.privacyText) {
            Navigator.openWebView(this, RemoteConfig.getInstance().getPrivacyUrl(), getString(R.string.title_privacy_policy));
        }
    }

    private void confirmLogout() {
        // logout is passed as the dialog's callback, so nothing is cleared until the dialog
        // invokes it.
        DialogLauncher.showChoiceDialog(this, this::logout);
    }

    private void logout() {
        // The server logout is not waited on: its result and any error are ignored, and local
        // clearing goes ahead at once.
        ApiRepository.logout2(this, AppPrefs.getToken())
                .subscribeOn(Schedulers.io())
                .subscribe();

        // Observable.empty completes immediately, so clearSession runs on the io thread. doFinally
        // sits after observeOn, so onLogoutDone runs on the main thread whether clearing completed
        // or failed.
        Observable.empty()
                .doOnComplete(SettingActivity::clearSession)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::onLogoutDone)
                .subscribe();
    }

    private static void clearSession() throws Throwable {
        // Setting the session user to null is what logs the app out locally.
        UserSession.getInstance().updateUser(null);
    }

    private void onLogoutDone() throws Throwable {
        ToastUtil.show(R.string.text_logout_success);
        // Runs after the session is cleared, so the user returns to a logged-out app.
        finish(); // 关闭当前页面
    }
}
