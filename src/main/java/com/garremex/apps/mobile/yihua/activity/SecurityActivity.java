/*
 * Settings screen with a single option. Tapping it asks for confirmation, then calls
 * ApiRepository.destroyAccount. On success it clears the stored user in UserSession and closes the
 * screen; on failure it shows a toast and keeps the session.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;

import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.ApiRepository;
import app.config.DialogLauncher;
import app.config.UserSession;

public class SecurityActivity extends BaseTitlebarActivity {
    private RelativeLayout logoutButton;

    private Disposable logoutDisposable;

    private void logout() {
        disposeAll(logoutDisposable);
        // Any earlier request is disposed first. The session is cleared inside flatMap, on the io
        // thread, only after the request succeeds, so an error leaves the user signed in.
        // doOnSubscribe runs on the main thread because of the second subscribeOn, and shows the
        // loading dialog there.
        logoutDisposable = ApiRepository.destroyAccount()
                .flatMap(SecurityActivity::clearSession)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onLogoutStart)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        this::onLogoutSuccess,
                        this::onLogoutError
                );
    }

    /**
     * Static because it uses only UserSession. It passes the server's result string through
     * unchanged.
     */
    private static Observable<String> clearSession(String result) throws Throwable {
        UserSession.getInstance().updateUser(null);
        return Observable.just(result);
    }

    private void onLogoutStart(Disposable disposable) throws Throwable {
        showLoading();
    }

    private void onLogoutSuccess(String message) throws Throwable {
        dismissLoading();
        finish();
    }

    private void onLogoutError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtil.show(throwable.getMessage());
    }

    private void confirmThenLogout() {
        // logout runs only from the dialog's confirm callback, never straight from the click.
        DialogLauncher.showOptionDialog(this, this::logout);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.hs_activity_security);
        logoutButton = findViewById(R.id.rl_option_logout_index);
    }

    @Override
    protected void initListener() {
        // The base class's debounced listener forwards clicks to onClick.
        logoutButton.setOnClickListener(debouncedClickListener);
    }

    @Override
    protected void initData() {
        setTitleRes(R.string.l_a_lua_title9);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing on destroy stops onLogoutSuccess or onLogoutError from running after the
        // screen is gone.
        disposeAll(logoutDisposable);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == logoutButton) {
            confirmThenLogout();
        }
    }
}
