/*
 * A privacy consent dialog that back presses and outside taps cannot close. The layout's summary
 * text gets two clickable phrases appended, the service agreement and the privacy policy. Each
 * phrase opens a WebView on the URL RemoteConfig holds at the moment of the tap. Refuse and agree
 * both close the dialog and then report to PrivacyListener when one is set. initData reads
 * contentView's layout text, so initView must have run before it.
 */
package dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import app.config.Navigator;
import app.config.RemoteConfig;
import base.BaseDialog;

/**
 * 隐私政策弹框：摘要 + 用户服务协议 / 隐私政策链接，同意或拒绝，不可取消
 */
public class PrivacyDialog extends BaseDialog {

    private PrivacyListener listener;

    private TextView contentView;
    private TextView dismissView;
    private TextView okView;

    public PrivacyDialog(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_privacy);
        contentView = findViewById(R.id.tv_content);
        dismissView = findViewById(R.id.tv_dismiss);
        okView = findViewById(R.id.tv_ok);
    }

    @Override
    protected void initData() {
        // With both off, the dialog can only close through its two buttons, and each of them
        // reports to the listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The summary from the layout is followed by the two links, read at tap time.
        SpannableStringBuilder builder = new SpannableStringBuilder(contentView.getText());
        // The links start on a new line below the summary, joined by the "and" string between
        // them.
        builder.append("\n");
        appendLink(builder, getStringRes(R.string.login_agreement_service), true);
        builder.append(getStringRes(R.string.login_agreement_and));
        appendLink(builder, getStringRes(R.string.login_agreement_privacy), false);

        // Without LinkMovementMethod the ClickableSpans would be drawn but would not receive taps.
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background a pressed link would otherwise show.
        contentView.setHighlightColor(Color.TRANSPARENT);
        contentView.setText(builder);
    }

    private void appendLink(SpannableStringBuilder builder, String text, boolean service) {
        // The span covers exactly the appended text, from the length before appending to the
        // length after. A six-character title added after 40 characters spans 40 to 46.
        int begin = builder.length();
        builder.append(text);
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The URL is read from RemoteConfig at tap time, not at build time, so a config
                // fetched after the dialog opened still applies.
                if (service) {
                    Navigator.openWebView(activity, RemoteConfig.getInstance().getServiceAgreementUrl(),
                            getStringRes(R.string.privacy_service_title));
                } else {
                    Navigator.openWebView(activity, RemoteConfig.getInstance().getPrivacyUrl(),
                            getStringRes(R.string.privacy_title));
                }
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Calling super first keeps the base span's other paint settings. Only the colour
                // is replaced and the underline removed.
                ds.setColor(activity.getResources().getColor(R.color.privacy_link));
                ds.setUnderlineText(false);
            }
        }, begin, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    protected void initListener() {
        dismissView.setOnClickListener(clickListener);
        okView.setOnClickListener(clickListener);
    }

    /**
     * Both buttons dismiss first; refuse calls onReject, agree calls onAccept.
     */
    @Override
    public void onViewClick(View v) {
        // Clicks from any other view match neither branch and do nothing.
        if (v == dismissView) {
            dismiss();
            if (listener != null) {
                listener.onReject();
            }
        } else if (v == okView) {
            dismiss();
            if (listener != null) {
                listener.onAccept();
            }
        }
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    public interface PrivacyListener {
        void onAccept();

        void onReject();
    }
}
