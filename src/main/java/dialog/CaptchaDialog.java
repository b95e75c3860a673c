/*
 * Collects an image captcha and submits it with a phone number to request a verification code.
 * initData loads a captcha image and stores its key in captchaKey; verify sends that key with the
 * typed code, purpose and codeType. Each request is held in its own Disposable and disposed before
 * being replaced, so only the latest captcha or verification response reaches the UI. A failed
 * verification shows the error and loads a fresh captcha; success hides loading, dismisses and
 * calls the OnVerifiedListener.
 */
package dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.bean.CaptchaBean;
import com.garremex.apps.mobile.yihua.ui.CommonButton;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.config.ApiRepository;
import base.BaseDialog;
import util.BitmapUtils;
import utils.ToastUtil;

// 图片验证码输入对话框
public class CaptchaDialog extends BaseDialog {

    private OnVerifiedListener listener;

    private ImageView closeButton;
    private ImageView captchaImage;
    private EditText codeInput;
    private TextView errorText;
    private TextView refreshText;
    private CommonButton submitButton;

    private final String phone;
    private final String purpose;
    private final int codeType;

    /**
     * Key of the captcha currently shown; null until the first load succeeds, and replaced by
     * every reload.
     */
    private String captchaKey;

    private Disposable captchaSubscription;
    private Disposable verifySubscription;

    public CaptchaDialog(@NonNull Activity activity, String phone, String purpose, int codeType) {
        super(activity);
        this.phone = phone;
        this.purpose = purpose;
        this.codeType = codeType;
    }

    /**
     * Runs on the main thread; the key is stored before decoding, so the key and the displayed
     * image come from the same response.
     */
    private void showCaptcha(CaptchaBean data) throws Throwable {
        this.captchaKey = data.getKey();
        String image = data.getImg();

        Bitmap bitmap = BitmapUtils.decodeBitmap(image);
        captchaImage.setImageBitmap(bitmap);
    }

    private static void showError(Throwable e) throws Throwable {
        ToastUtil.show(e.getMessage());
    }

    /**
     * Cancel callback of the loading dialog: disposing the verify subscription discards its
     * eventual result.
     */
    private void onCancelVerify(DialogInterface d) {
        dispose(verifySubscription);
    }

    private void onVerifySubscribe(Disposable disposable) throws Throwable {
        showLoading(this::onCancelVerify);
    }

    private void onVerifySuccess(String s) throws Throwable {
        hideLoading();
        dismiss();

        ToastUtil.show(R.string.get_vcode_success);

        if (listener != null) {
            listener.onVerified();
        }
    }

    // 提交失败
    private void onVerifyError(Throwable e) throws Throwable {
        // Clears the input and loads a new captcha, so the next submit pairs the new key with
        // newly typed text.
        hideLoading();

        codeInput.setText(null);
        errorText.setVisibility(View.VISIBLE);
        errorText.setText(formatStringRes(R.string.snow_with, e.getMessage()));
        loadCaptcha();
    }

    private void showKeyboard() {
        if (codeInput.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(codeInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // 验证码加载
    private void loadCaptcha() {
        // Disposing the previous load first stops a slower earlier response from overwriting a
        // newer image and key.
        codeInput.setText(null);
        dispose(captchaSubscription);
        captchaSubscription = ApiRepository.getImgCaptchaData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCaptcha, CaptchaDialog::showError);
    }

    private void verify(String code) {
        dispose(verifySubscription);
        // The later subscribeOn(mainThread) makes doOnSubscribe, and thus showLoading, run on the
        // main thread, while the network call itself runs on the io scheduler.
        verifySubscription = ApiRepository.getVerifyCodeByCaptcha(phone, captchaKey, code, purpose, codeType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onVerifySubscribe)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVerifySuccess, this::onVerifyError);
    }

    public void setListener(OnVerifiedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void initData() {
        submitButton.setContent(getStringRes(R.string.confirm));
        // Starts disabled; the text watcher enables it once the input is non-empty.
        submitButton.setEnabled(false);
        loadCaptcha();
    }

    @Override
    protected void initListener() {
        closeButton.setOnClickListener(clickListener);
        captchaImage.setOnClickListener(clickListener);
        codeInput.addTextChangedListener(textWatcher);
        refreshText.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_captcha);
        closeButton = findViewById(R.id.iv_close);
        captchaImage = findViewById(R.id.iv_captcha);
        codeInput = findViewById(R.id.et_captcha);
        errorText = findViewById(R.id.tv_error);
        refreshText = findViewById(R.id.tv_refresh);
        submitButton = findViewById(R.id.btn_captcha_submit);
        // Focus and keyboard are requested 500 ms later through the input's message queue; the
        // keyboard opens only if focus was granted.
        codeInput.postDelayed(this::showKeyboard, 500);
    }

    @Override
    public void onViewClick(View v) {
        if (v == closeButton) {
            dismiss();
        } else if (v == captchaImage || v == refreshText) {
            loadCaptcha();
        } else if (v == submitButton) {
            String code = codeInput.getText().toString();
            // A second guard against an empty code, alongside the disabled button state.
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(R.string.vcode_can_not_be_empty);
            } else {
                verify(code);
            }
        }
    }

    @Override
    public void setOnCancelListener(@Nullable OnCancelListener listener) {
        super.setOnCancelListener(listener);
        // Installing a cancel listener also disposes both pending requests.
        dispose(captchaSubscription, verifySubscription);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        super.setOnDismissListener(listener);
        dispose(captchaSubscription, verifySubscription);
    }

    public interface OnVerifiedListener {
        void onVerified();
    }

    private final TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Enables submit only while the input holds at least one character.
            submitButton.setEnabled(!TextUtils.isEmpty(s));
        }
    };
}
