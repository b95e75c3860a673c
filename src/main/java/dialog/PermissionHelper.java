/*
 * A bottom share sheet with three share rows (copy link, WeChat friend, WeChat moments) plus
 * cancel, all sent through BaseDialog's click listener to onViewClick. Any row closes the sheet,
 * and each share row then reports its choice to the PermissionCallback through the matching
 * method. Cancel only closes it.
 */
package dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.garremex.apps.mobile.yihua.R;

import base.BaseDialog;

/**
 * 分享弹框：复制链接 / 微信好友 / 朋友圈
 */
public class PermissionHelper extends BaseDialog {

    private PermissionCallback listener;

    private TextView copyLinkView;
    private TextView friendView;
    private TextView momentsView;
    private TextView cancelView;

    public PermissionHelper(@NonNull Activity activity) {
        super(activity);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_share);
        copyLinkView = findViewById(R.id.tv_copy_link);
        friendView = findViewById(R.id.tv_wechat_friend);
        momentsView = findViewById(R.id.tv_wechat_moments);
        cancelView = findViewById(R.id.tv_cancel);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {
        copyLinkView.setOnClickListener(clickListener);
        friendView.setOnClickListener(clickListener);
        momentsView.setOnClickListener(clickListener);
        cancelView.setOnClickListener(clickListener);
    }

    /**
     * Every row dismisses first; the three share rows then notify, if a listener is set.
     */
    @Override
    public void onViewClick(View v) {
        // Dismissing before the callback means the sheet is gone even with no listener, or when
        // the callback opens another screen.
        dismiss();
        if (listener == null) {
            return;
        }
        // Cancel matches none of these branches, so it only closes the sheet.
        if (v == copyLinkView) {
            listener.onCopyLink();
        } else if (v == friendView) {
            listener.onShareSession();
        } else if (v == momentsView) {
            listener.onShareTimeline();
        }
    }

    @Override
    protected int getStyleRes() {
        // Overrides BaseDialog's style with the bottom animation style, so the sheet slides in
        // like a bottom panel.
        return R.style.BottomDialogAnim;
    }

    public void setListener(PermissionCallback listener) {
        this.listener = listener;
    }

    public interface PermissionCallback {
        void onCopyLink();

        void onShareSession();

        void onShareTimeline();
    }
}
