/*
 * Runs the login screen, which supports two paths: phone-number login through a verification-code
 * page, and WeChat login. initData relies on the views bound in initView and on loginFrom read in
 * readArguments. It registers the result launcher, styles the hint and agreement text, and hooks
 * this activity into WxLoginManager. On the phone path, onClick validates the input, then either
 * shows a captcha dialog or requests an SMS code; both routes open the verification page, and
 * onVerifyResult receives its result. On the WeChat path, the callbacks lead to startWxLogin. Its
 * response either saves the user and finishes, or switches to bind mode, where bindData travels
 * with the next verification-page intent.
 */
package com.garremex.apps.mobile.yihua.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.base.BaseActivity;
import com.garremex.apps.mobile.yihua.bean.user.UserNetBean;
import com.garremex.apps.mobile.yihua.ui.CommonButton;
import com.garremex.apps.mobile.yihua.ui.VideoBgView;
import com.garremex.apps.mobile.yihua.wx.WXUserInfoBean;
import com.garremex.apps.mobile.yihua.wx.WXApiManager;

import utils.AppInfoUtils;
import util.PhoneValidator;
import utils.ToastUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import analytics.AnalyticsTracker;

import app.config.ApiRepository;
import app.config.DialogLauncher;
import app.config.Navigator;
import app.config.RemoteConfig;
import app.config.SwitchConfig;
import app.config.UserSession;
import app.config.WxLoginManager;
import app.config.AppPrefs;

/**
 * 登录注册页
 *
 */
public class LoginActivity extends BaseActivity implements WxLoginManager.WxCallback {

    /**
     * Entry sources kept in loginFrom: FROM_NORMAL shows the skip text and leaves by opening home,
     * other values show the close icon and report RESULT_OK to the caller.
     */
    private static final int FROM_NORMAL = 0;
    /**
     * Default used by readArguments when the bundle has no "from" key; showLoginResult labels it,
     * like any other non-normal, non-pay source, as activity detail.
     */
    private static final int FROM_ACTIVITY = 1;
    /**
     * Only affects the analytics source label chosen in showLoginResult.
     */
    private static final int FROM_PAY = 2;

    private int loginFrom;
    /**
     * Toggled by agreementIcon. Both SMS login and WeChat login only shake the agreement until it is
     * true.
     */
    private boolean agreed = false;
    /**
     * Set when a WeChat login returns no user or no token; while true, back and close leave bind
     * mode instead of closing the screen.
     */
    private boolean awaitingBind;
    /**
     * Server-supplied bind data passed into the verification-page intent; setBindMode(false)
     * resets it to null.
     */
    private String bindData;

    /**
     * Holds the SMS-code request so a new request, the loading dialog's cancel, or onDestroy can
     * dispose it.
     */
    private Disposable loginDisposable;
    private Disposable wxLoginDisposable;
    private VideoBgView bgVideo;
    private ImageView closeIcon;
    private TextView skipText;
    private TextView titleText;
    private TextView bindHintText;
    private EditText phoneInput;
    private ImageView clearIcon;
    private CommonButton loginButton;
    private RelativeLayout agreementLayout;
    private ImageView agreementIcon;
    private TextView agreementText;
    private TextView wxLoginText;
    /**
     * Created in initData and used by onClick to check for the WeChat app and start its
     * authorization.
     */
    private WXApiManager wxLoginHelper;
    /**
     * True only while the server WeChat login runs, so onAuthTimeout leaves that request's loading
     * dialog alone.
     */
    private boolean wxLoginBusy;

    private final TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Keeps the button state in step with the input: an empty field hides the clear icon and
        // disables the button, and any text enables it only when PhoneValidator accepts it as a
        // mobile number.
        @Override
        public void afterTextChanged(Editable editable) {
            if (TextUtils.isEmpty(editable)) {
                clearIcon.setVisibility(View.GONE);
                loginButton.setEnabled(false);
            } else {
                clearIcon.setVisibility(View.VISIBLE);
                loginButton.setEnabled(PhoneValidator.isMobile(editable.toString()));
            }
        }
    };
    private ActivityResultLauncher<Intent> loginLauncher;
    private final ActivityResultCallback<ActivityResult> resultCallback = this::onVerifyResult;

    @Override
    protected void initData() {
        // AndroidX requires registration before the activity reaches STARTED, which is why this
        // happens at the start of initData rather than when the launcher is first used.
        loginLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), resultCallback);

        // A normal entry has no caller to return to, so skip replaces close, and the first-login
        // screen is recorded as shown.
        if (loginFrom == FROM_NORMAL) {
            closeIcon.setVisibility(View.GONE);
            skipText.setVisibility(View.VISIBLE);
            AppPrefs.setFirstLoginShown(true);
        } else {
            closeIcon.setVisibility(View.VISIBLE);
            skipText.setVisibility(View.GONE);
        }

        // Starts in plain phone-login mode; this also clears any bindData.
        setBindMode(false);

        SpannableString phonePlaceholder = new SpannableString(getString(R.string.hint_input_phone_number));
        // The second argument true makes 14 a dip value; both spans cover the whole hint string.
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(14, true);
        ForegroundColorSpan textColor = new ForegroundColorSpan(getResources().getColor(R.color.text_hint));
        phonePlaceholder.setSpan(textColor, 0, phonePlaceholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        phonePlaceholder.setSpan(textSize, 0, phonePlaceholder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        phoneInput.setHint(phonePlaceholder);

        String prefix = getString(R.string.login_agreement_prefix);
        String serviceAgreement = getString(R.string.login_agreement_service);
        String and = getString(R.string.login_agreement_and);
        String privacyPolicy = getString(R.string.login_agreement_privacy);
        // The agreement line is one string, and each span range is a running sum of part lengths,
        // e.g. prefix 5 and service 6 characters give the service link the range 5 to 11.
        SpannableString span = new SpannableString(prefix + serviceAgreement + and + privacyPolicy);

        ForegroundColorSpan whiteText = new ForegroundColorSpan(Color.WHITE);
        span.setSpan(whiteText, 0, prefix.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = RemoteConfig.getInstance().getServiceAgreementUrl();
                Navigator.openWebView(LoginActivity.this, url, getString(R.string.privacy_service_title));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, prefix.length(), (prefix + serviceAgreement).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        span.setSpan(new ForegroundColorSpan(Color.WHITE), (prefix + serviceAgreement).length(), (prefix + serviceAgreement + and).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                String url = RemoteConfig.getInstance().getPrivacyUrl();
                Navigator.openWebView(LoginActivity.this, url, getString(R.string.privacy_title));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
                ds.setUnderlineText(false);
            }
        }, (prefix + serviceAgreement + and).length(), (prefix + serviceAgreement + and + privacyPolicy).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // ClickableSpan only receives taps with LinkMovementMethod set; the transparent highlight
        // hides the tap background.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(Color.TRANSPARENT);
        agreementText.setText(span);

        loginButton.setContent(getString(R.string.btn_next));
        // Stays disabled until phoneTextWatcher sees a valid mobile number.
        loginButton.setEnabled(false);

        // 初始化微信SDK
        wxLoginHelper = new WXApiManager(this);
        // Registers this activity for onAuthStart, onCancel, onError and onUserInfo from the
        // WeChat flow.
        WxLoginManager.getInstance().setWxListener(this);

        // 播放视频
        playBackgroundVideo();
    }

    @Override
    protected void initListener() {
        // These are the views that onClick distinguishes by identity.
        closeIcon.setOnClickListener(debouncedClickListener);
        skipText.setOnClickListener(debouncedClickListener);
        phoneInput.addTextChangedListener(phoneTextWatcher);
        clearIcon.setOnClickListener(debouncedClickListener);
        loginButton.setOnClickListener(debouncedClickListener);
        agreementIcon.setOnClickListener(debouncedClickListener);
        wxLoginText.setOnClickListener(debouncedClickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        bgVideo = findViewById(R.id.vv_activity_login);
        closeIcon = findViewById(R.id.iv_login_close);
        skipText = findViewById(R.id.tv_skip_login);
        titleText = findViewById(R.id.tv_login_title);
        bindHintText = findViewById(R.id.tv_login_bind);
        phoneInput = findViewById(R.id.et_account_mobile);
        clearIcon = findViewById(R.id.iv_input_clear);
        loginButton = findViewById(R.id.ivb_login_button);
        agreementLayout = findViewById(R.id.rl_login_form);
        agreementIcon = findViewById(R.id.iv_password_eye);
        agreementText = findViewById(R.id.tv_agreement_text);
        wxLoginText = findViewById(R.id.tv_login_other);
    }

    @Override
    protected void readArguments(@NonNull Bundle bundle) {
        super.readArguments(bundle);
        // A missing key counts as FROM_ACTIVITY, so the close icon shows and success returns
        // RESULT_OK.
        this.loginFrom = bundle.getInt("from", FROM_ACTIVITY);
    }

    @Override
    protected void saveState(@NonNull Bundle bundle) {
        super.saveState(bundle);
        bundle.putInt("from", loginFrom);
    }

    @Override
    public void onAuthStart() {
        dismissLoading();
        ToastUtil.show(R.string.tip_wechat_loading);
    }

    /**
     * Shows loading and schedules onAuthTimeout 2000 ms later, which closes the dialog only if no
     * server login has started by then.
     */
    @Override
    public void onCancel() {
        showLoading();
        wxLoginText.postDelayed(this::onAuthTimeout, 2000);
    }

    @Override
    public void onError(int errorCode, String errMsg) {
        dismissLoading();
        ToastUtil.show(errorCode + " " + errMsg);
    }

    /**
     * The WeChat profile arrives here and is exchanged for an app login by startWxLogin.
     */
    @Override
    public void onUserInfo(@NonNull WXUserInfoBean result) {
        startWxLogin(result);
    }

    /**
     * In bind mode, back returns to phone login; otherwise a normal entry opens home before the
     * screen finishes.
     */
    @Override
    public void onBackPressed() {
        if (awaitingBind) {
            awaitingBind = false;
            setBindMode(false);
        } else {
            if (loginFrom == FROM_NORMAL) {
                Navigator.openHome(this);
            }
            finish();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == closeIcon) {
            if (awaitingBind) {
                awaitingBind = false;
                setBindMode(false);
            } else {
                finish();
            }
        } else if (view == skipText) {
            Navigator.openHome(this);
            finish();
        } else if (view == clearIcon) {
            phoneInput.setText("");
        } else if (view == loginButton) {
            // Checks run in this order, so the agreement is enforced before any phone validation,
            // and only a valid number reaches the captcha switch or the SMS request.
            String phone = phoneInput.getText().toString();
            if (!agreed) {
                shakeAgreement();
            } else if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(R.string.hint_input_phone_number);
            } else if (!PhoneValidator.isMobile(phone)) {
                ToastUtil.show(R.string.tip_phone_format_error);
            } else if (SwitchConfig.getInstance().isCaptchaOnLogin()) {
                // With the captcha switch on, the dialog callback opens the verification page
                // directly, without requestSmsCode.
                DialogLauncher.showInputDialog(this, phone, () -> launchVerifyPage(phone));
            } else {
                requestSmsCode();
            }
        } else if (view == agreementIcon) {
            // Each tap flips agreed and swaps the icon to match.
            agreed = !agreed;
            agreementIcon.setImageResource(agreed ? R.drawable.ic_password_show : R.drawable.ic_password_eye);
        } else if (view == wxLoginText) {
            if (!agreed) {
                shakeAgreement();
            } else if (wxLoginHelper.isAppInstalled()) {
                wxLoginHelper.login();
            } else {
                ToastUtil.show(R.string.tip_wechat_not_install);
            }
        }
    }

    /**
     * Disposes any earlier request and re-reads the field. The outer subscribeOn(mainThread) runs
     * doOnSubscribe, which shows the loading dialog, on the main thread. The inner subscribeOn(io)
     * keeps the network call off it.
     */
    private void requestSmsCode() {
        disposeAll(loginDisposable);
        String phone = phoneInput.getText().toString();
        loginDisposable = ApiRepository.getVerifyCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showSmsLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> openVerifyPage(phone, o), this::onSmsRequestError);
    }

    /**
     * Opens the same verification intent as openVerifyPage, but without dismissing a loading
     * dialog.
     */
    private void launchVerifyPage(String phone) {
        loginLauncher.launch(Navigator.createVCodeIntent(this, loginFrom, phone, bindData), ActivityOptionsCompat
                .makeCustomAnimation(this, R.anim.push_left_in, R.anim.keep));
    }

    /**
     * Cancelling this loading dialog disposes the pending SMS request.
     */
    private void showSmsLoading(Disposable disposable) throws Throwable {
        showLoading(this::onSmsLoadingCancel);
    }

    /**
     * The response value is not used; success alone moves on to the verification page, carrying
     * loginFrom and bindData.
     */
    private void openVerifyPage(String phone, String ignored) throws Throwable {
        dismissLoading();
        loginLauncher.launch(Navigator.createVCodeIntent(this, loginFrom, phone, bindData), ActivityOptionsCompat
                .makeCustomAnimation(this, R.anim.push_left_in, R.anim.keep));
    }

    private void onSmsLoadingCancel(DialogInterface dialog) {
        disposeAll(loginDisposable);
    }

    private void onSmsRequestError(Throwable throwable) throws Throwable {
        dismissLoading();
        ToastUtil.show(throwable.getMessage());
    }

    /**
     * Only RESULT_OK closes this screen; a cancelled verification leaves the user here to retry.
     */
    private void onVerifyResult(ActivityResult result) {
        if (result != null && result.getResultCode() == RESULT_OK) {
            if (loginFrom == FROM_NORMAL) {
                Navigator.openHome(this);
            } else {
                setResult(RESULT_OK);
            }
            finish();
        }
    }

    /**
     * Moves the agreement row 10 px sideways; CycleInterpolator(3) makes three back-and-forth
     * swings within 500 ms.
     */
    private void shakeAgreement() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setDuration(500);
        agreementLayout.startAnimation(shake);
    }

    /**
     * Plays the raw resource through an android.resource URI and restarts it on completion, so it
     * loops.
     */
    private void playBackgroundVideo() {
        bgVideo.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_animate));
        bgVideo.start();
        bgVideo.setOnCompletionListener(this::replayVideo);
    }

    private void replayVideo(MediaPlayer mediaPlayer) {
        bgVideo.start();
    }

    /**
     * onStop stops playback, so coming back to the screen must start the video again.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        playBackgroundVideo();
    }

    @Override
    protected void onStop() {
        super.onStop();
        bgVideo.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes both requests so no callback touches this activity after it is destroyed.
        disposeAll(loginDisposable, wxLoginDisposable);
    }

    /**
     * Marks the server login busy and replaces any earlier one. It sends the WeChat profile
     * fields, with sex as a string, and uses the same thread arrangement as requestSmsCode.
     */
    private void startWxLogin(WXUserInfoBean result) {
        wxLoginBusy = true;
        disposeAll(wxLoginDisposable);
        wxLoginDisposable = ApiRepository.loginTpfUser(
                        1,
                        result.getOpenid(),
                        result.getUnionid(),
                        result.getNickname(),
                        result.getHeadimgurl(),
                        String.valueOf(result.getSex()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::showWxLoading)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onWxLoginSuccess, this::onWxLoginError);
    }

    private void showWxLoading(Disposable disposable) throws Throwable {
        showLoading(this::onWxLoadingCancel);
    }

    /**
     * A response with no user or an empty token means the account must bind a phone first.
     * Otherwise the user is saved on the io thread, and doFinally runs finishLogin on the main
     * thread even if saving throws.
     */
    private void onWxLoginSuccess(UserNetBean data) throws Throwable {
        wxLoginBusy = false;
        dismissLoading();
        if (data.getUser() == null || TextUtils.isEmpty(data.getToken())) {
            awaitingBind = true;
            bindData = data.getUser_tpf_bind_data();
            setBindMode(true);
        } else {
            ToastUtil.show(R.string.toast_login);
            showLoginResult(true);
            Observable.empty()
                    .doOnComplete(() -> LoginActivity.saveUser(data))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> LoginActivity.this.finishLogin())
                    .subscribe();
        }
    }

    private static void saveUser(UserNetBean data) throws Throwable {
        UserSession.getInstance().updateUser(data);
    }

    /**
     * A normal entry opens home; other entries hide the keyboard and report RESULT_OK before
     * finishing.
     */
    private void finishLogin() throws Throwable {
        if (loginFrom == FROM_NORMAL) {
            Navigator.openHome(this);
        } else {
            AppInfoUtils.hideSoftInput(this);
            setResult(RESULT_OK);
        }
        finish();
    }

    private void onWxLoginError(Throwable throwable) throws Throwable {
        wxLoginBusy = false;
        dismissLoading();
        ToastUtil.show(throwable.getMessage());
        showLoginResult(false);
    }

    /**
     * Disposing the request means onWxLoginSuccess and onWxLoginError won't run, so busy is
     * cleared here.
     */
    private void onWxLoadingCancel(DialogInterface dialog) {
        disposeAll(wxLoginDisposable);
        wxLoginBusy = false;
    }

    /**
     * Bind mode hides the agreement row and WeChat entry and changes the title. The skip text is
     * toggled only for FROM_NORMAL, since other entries never show it.
     */
    private void setBindMode(boolean enable) {
        if (enable) {
            titleText.setText(R.string.tip_please_bind_phone_num);
            bindHintText.setVisibility(View.VISIBLE);
            agreementLayout.setVisibility(View.GONE);
            wxLoginText.setVisibility(View.GONE);
            if (loginFrom == FROM_NORMAL) {
                skipText.setVisibility(View.GONE);
            }
        } else {
            bindData = null;
            titleText.setText(R.string.title_phone_login);
            bindHintText.setVisibility(View.GONE);
            agreementLayout.setVisibility(View.VISIBLE);
            wxLoginText.setVisibility(View.VISIBLE);
            if (loginFrom == FROM_NORMAL) {
                skipText.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps loginFrom to the analytics source label: FROM_NORMAL to main, FROM_PAY to pay result,
     * and any other value to activity detail.
     */
    private void showLoginResult(boolean success) {
        String source;
        switch (loginFrom) {
            case FROM_NORMAL:
                source = getString(R.string.title_global_main);
                break;
            case FROM_PAY:
                source = getString(R.string.title_pay_result);
                break;
            default:
                source = getString(R.string.title_activity_detail);
                break;
        }
        AnalyticsTracker.trackRegisterOrLogin(success, getString(R.string.login_method_wechat), source);
    }

    /**
     * Dismisses only a loading dialog that no server WeChat login owns.
     */
    private void onAuthTimeout() {
        if (!wxLoginBusy && isLoading()) {
            dismissLoading();
        }
    }
}
