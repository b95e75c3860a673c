/*
 * Shows an account-cancellation notice whose trailing policy title is a tappable link, with a keep
 * button and a confirm button. initView inflates the layout and finds the three text views,
 * initListener wires both buttons to the inherited click listener, and initData builds the notice
 * text, so initData relies on initView having already run. onViewClick dismisses on either button;
 * only the confirm button then notifies the listener set through setListener, and only if one was
 * set.
 */
package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import base.BaseDialog;

import app.config.Navigator;
import app.config.RemoteConfig;

/**
 * 账号注销弹框
 */
public class CancelAccountDialog extends BaseDialog {

    private OnCancelAccountListener listener;

    private TextView noticeText;
    private TextView keepButton;
    private TextView confirmButton;

    public CancelAccountDialog(@NonNull Activity activity) {
        super(activity, R.style.CommonDialog);
    }

    @Override
    protected void initData() {
        String privacyStart = "点击下方「确认注销」按钮后您的账户将被注销。在注销前，请确保您已知下列注意事项：\n" +
                "1. 账号注销是不可逆操作，一旦注销成功，您的个人资料、藏品信息等将会全部清空，您将无法再以该账号登陆和使用本APP的服务；\n" +
                "2. 即使您使用相同的手机号再次注册，您也无法使用本软件访问您的数字藏品。\n" +
                "\n" +
                "具体内容可见 ";
        String privacyEnd = "《晴川隐私政策》";

        String content = privacyStart + privacyEnd;
        SpannableString string = new SpannableString(content);

        // The span starts where privacyEnd begins, so it covers exactly the link title: with a
        // 10-character start and an 8-character title, begin is 10 and end is 18.
        int begin = content.length() - privacyEnd.length();
        int end = content.length();
        string.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL is read from remote config on each tap, not when the text is built.
                String url = RemoteConfig.getInstance().getPrivacyUrl();
                Navigator.openWebView(activity, url, getStringRes(R.string.privacy_protect));
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Keeps the default link styling, then overrides its color and removes the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(activity.getResources().getColor(R.color.privacy_link));
                ds.setUnderlineText(false);
            }
        }, begin, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan receives no taps; the transparent highlight
        // hides the pressed background on the link.
        noticeText.setMovementMethod(LinkMovementMethod.getInstance());
        noticeText.setHighlightColor(Color.TRANSPARENT);
        noticeText.setText(string);
    }

    @Override
    protected void initListener() {
        keepButton.setOnClickListener(clickListener);
        confirmButton.setOnClickListener(clickListener);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_cancel_account);
        noticeText = findViewById(R.id.tv_notice);
        keepButton = findViewById(R.id.tv_dismiss);
        confirmButton = findViewById(R.id.tv_ok);
    }

    @Override
    public void onViewClick(View v) {
        if (v == keepButton) {
            dismiss();
        } else if (v == confirmButton) {
            // Dismisses before notifying, so the listener runs with the dialog already closing.
            dismiss();
            if (listener != null) {
                listener.onConfirm();
            }
        }
    }

    public void setListener(OnCancelAccountListener listener) {
        this.listener = listener;
    }

    public interface OnCancelAccountListener {
        void onConfirm();
    }
}
