/*
 * Drives the verification-code step of sign-in: it shows the phone number, runs a 60-second resend
 * countdown on the send button, and submits the code once VerifyCodeView reports the input
 * complete. Resending either goes through a captcha input dialog or straight to
 * ApiRepository.getVerifyCode, and a successful send restarts the countdown. Login and send
 * requests run on the io scheduler behind a cancellable loading dialog, deliver results on the
 * main thread, and report the login outcome to AnalyticsTracker. On login success the user is
 * stored in UserSession off the main thread, then the activity finishes with RESULT_OK. Each of
 * the three Disposable fields is disposed before reuse, and all three are disposed in onDestroy.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseTitlebarActivity;
import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;
import com.garremex.apps.mobile.yihua.ui.VerifyCodeView;
import com.garremex.apps.mobile.yihua.ui.VideoBgView;

import analytics.AnalyticsTracker;

import app.config.ApiRepository;
import app.config.DialogLauncher;
import app.config.SwitchConfig;
import app.config.UserSession;

import utils.ActivityUtils;
import utils.AppInfoUtils;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * 验证码输入页面
 * <p>
 * 用于用户输入收到的验证码完成登录/注册
 */
public class VCodeActivity extends BaseTitlebarActivity {

    /**
     * Picks the analytics label in showVerifyResult: 0 and 1 each have their own string and any
     * other value maps to the login label. It defaults to 1 when the extra is missing.
     */
    private int from;
    private String phone;
    /**
     * Passed unchanged to loginOrRegister; whether it is empty also chooses the analytics label in
     * showVerifyResult.
     */
    private String data;

    private VideoBgView videoView;
    private TextView send;
    private TextView tip;
    private VerifyCodeView codeView;

    /**
     * Each Disposable holds at most one live subscription of its kind, because every start method
     * disposes the previous one before assigning a new one.
     */
    private Disposable countDownDisposable;
    private Disposable sendCodeDisposable;
    private Disposable loginDisposable;

    @Override
    protected boolean useFullScreenContent() {
        return true;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_vcode);
        videoView = findViewById(R.id.video);
        tip = findViewById(R.id.tip_1);
        send = findViewById(R.id.send);
        codeView = findViewById(R.id.vcode_view);
    }

    @Override
    protected void readArguments(@NonNull Bundle extras) {
        super.readArguments(extras);
        from = extras.getInt("from", 1);
        phone = extras.getString("phone");
        data = extras.getString("data");
    }

    @Override
    protected void saveState(@NonNull Bundle outState) {
        // Writes back the same keys that readArguments reads, so a recreated activity restores
        // from, phone and data.
        super.saveState(outState);
        outState.putInt("from", from);
        outState.putString("phone", phone);
        outState.putString("data", data);
    }

    @Override
    protected void initData() {
        // R.string.input_code_tip is formatted with the phone number, which is null if the extra
        // was absent.
        tip.setText(getString(R.string.input_code_tip, phone));
        codeView.focusInput();
        // Starting the countdown here keeps the send button disabled for the first 60 seconds the
        // page is shown.
        startCountDown();
        startVideoBg();
    }

    /**
     * 初始化点击事件的监听
     */
    @Override
    protected void initListener() {
        send.setOnClickListener(debouncedClickListener);
        // Login runs on every onComplete callback, and onIncomplete does nothing. Editing a
        // finished code and completing it again sends a new request, and login() disposes any
        // earlier one.
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void onComplete() {
                login();
            }

            @Override
            public void onIncomplete() {
            }
        });
    }

    /**
     * 处理点击事件
     *
     * @param v 被点击的控件
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == send) {
            // With the captcha switch on, sendCode is not called here. The dialog gets
            // startCountDown as its callback, so the countdown restarts only when the dialog
            // invokes it.
            if (SwitchConfig.getInstance().isCaptchaOnLogin()) {
                DialogLauncher.showInputDialog(this, phone, this::startCountDown);
            } else {
                sendCode();
            }
        }
    }

    // 销毁页面时停止倒计时和请求
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops ticks from updating a destroyed page and drops any send or login
        // result that arrives later.
        disposeAll(countDownDisposable, sendCodeDisposable, loginDisposable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart is not called on first creation, where initData starts the video. This call
        // resumes playback after onStop's stopPlayback.
        startVideoBg();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoView.stopPlayback();
    }

    // 开始播放背景视频
    private void startVideoBg() {
        videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.phone_video));
        videoView.start();
        // Because the completion listener restarts playback, the background clip loops until
        // onStop.
        videoView.setOnCompletionListener(this::onVideoComplete);
    }

    // 背景视频播放结束，循环播放
    private void onVideoComplete(MediaPlayer mp) {
        videoView.start();
    }

    // 开始倒计时
    private void startCountDown() {
        // Disposing first means a restart from the dialog or after a resend begins a fresh
        // 60-second run instead of two overlapping timers.
        disposeAll(countDownDisposable);
        final long count = 60; // 倒计时总数
        // intervalRange(0, 60, 0, 1s) emits 0 through 59, the first value immediately and then one
        // per second, and completes after 59.
        countDownDisposable = Observable.intervalRange(0, count, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onTick)
                .doOnComplete(this::onCountDownComplete).subscribe();
    }

    // 倒计时间隔
    private void onTick(Long aLong) throws Throwable {
        // Worked numbers: value 0 shows 60 and value 59 shows 1, so the button counts 60 down to
        // 1. Disabling on every tick keeps it off for the whole run.
        send.setText(getString(R.string.regain, 60 - aLong));
        send.setEnabled(false);
    }

    // 倒计时结束
    private void onCountDownComplete() throws Throwable {
        disposeAll(countDownDisposable); // 停止倒计时
        // This runs on the main thread because doOnComplete sits after observeOn(mainThread) in
        // the chain.
        send.setText(R.string.send_again);
        send.setEnabled(true);
    }

    // 发送验证码
    private void sendCode() {
        disposeAll(sendCodeDisposable);
        // The inner subscribeOn(io) moves the request onto the io scheduler. The outer
        // subscribeOn(mainThread) makes doOnSubscribe, and so the loading dialog, run on the main
        // thread.
        sendCodeDisposable = ApiRepository.getVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onSendCodeSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSendCodeSuccess, this::onSendCodeError);
    }

    // 请求发送验证码，弹出对话框，用户可以点击对话框取消请求
    private void onSendCodeSubscribe(Disposable disposable) throws Throwable {
        // Cancelling the loading dialog calls onCancelSendCode, which disposes the request, so
        // neither the success nor the error callback runs.
        showLoading(this::onCancelSendCode);
    }

    // 发送验证码请求取消
    private void onCancelSendCode(DialogInterface dialog) {
        disposeAll(sendCodeDisposable);
    }

    // 发送验证码成功
    private void onSendCodeSuccess(String result) throws Throwable {
        dismissLoading();
        // A successful send restarts the 60-second countdown, which disables the send button
        // again.
        startCountDown(); // 开启倒计时
    }

    // 发送验证码失败
    private void onSendCodeError(Throwable throwable) throws Throwable {
        // On failure no countdown restarts, so the send button keeps its current state.
        dismissLoading();
        ToastUtil.show(throwable.getMessage());
    }

    // 填写验证码登录
    private void login() {
        // The keyboard is hidden first, because the request starts as soon as the code is
        // completed.
        AppInfoUtils.hideSoftInput(this);
        disposeAll(loginDisposable);
        String code = codeView.getEditContent();
        // Threading matches sendCode: the request runs on io, the loading dialog opens on the main
        // thread, and results arrive on the main thread.
        loginDisposable = ApiRepository.loginOrRegister(phone, code, data)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onLoginSubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoginSuccess, this::onLoginError);
    }

    // 请求登录，弹出对话框，用户可以点击对话框取消请求
    private void onLoginSubscribe(Disposable disposable) throws Throwable {
        showLoading(this::onCancelLogin);
    }

    // 登录请求取消
    private void onCancelLogin(DialogInterface dialog) {
        // After this disposal neither onLoginSuccess nor onLoginError runs, so no analytics result
        // is reported for a cancelled login.
        disposeAll(loginDisposable);
    }

    // 登录成功
    private void onLoginSuccess(UserNetBean userNetBean) throws Throwable {
        dismissLoading();
        ToastUtil.show(R.string.login_success);
        showVerifyResult(true);
        // Observable.empty completes at once, so doOnComplete runs saveUser on the io scheduler.
        // doFinally sits after observeOn(mainThread), so finishWithResult runs on the main thread
        // once the chain terminates.
        Observable.empty()
                .doOnComplete(() -> saveUser(userNetBean))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::finishWithResult)
                .subscribe();
    }

    // 登录失败
    private void onLoginError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtil.show(throwable.getMessage());
        showVerifyResult(false);
    }

    // 保存账号信息
    private static void saveUser(UserNetBean userNetBean) throws Throwable {
        UserSession.getInstance().updateUser(userNetBean);
    }

    // 关闭页面并返回成功
    private void finishWithResult() throws Throwable {
        ActivityUtils.notifyRefresh(this);
        // The result is set before finish so that it reaches the caller that started this activity
        // for a result.
        setResult(RESULT_OK); // 设置操作结果为成功
        finish(); // 关闭验证码输入页面
    }

    // 上报是否认证成功
    private void showVerifyResult(boolean success) {
        // R.string.email_manual is chosen when data is null or empty, otherwise R.string.wechat.
        String character = TextUtils.isEmpty(data) ? getString(R.string.email_manual) : getString(R.string.wechat);
        String way;
        // Example: from 0 gives one_key, 1 gives register, and 2 or any other value gives login.
        switch (from) {
            case 0:
                way = getString(R.string.one_key);
                break;
            case 1:
                way = getString(R.string.register);
                break;
            default:
                way = getString(R.string.login);
                break;
        }
        AnalyticsTracker.trackLoginResult(success, character, way);
    }
}
