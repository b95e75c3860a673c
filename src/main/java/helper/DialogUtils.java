package helper;

import android.app.Activity;

import com.garremex.apps.mobile.yihua.bean.good.GoodBean;
import com.garremex.apps.mobile.yihua.ui.OrderDialog;

import app.config.DialogLauncher;

import dialog.ConfirmDialog;
import dialog.DualChoiceDialog;
import dialog.PermissionDialog;
import dialog.PermissionHelper;
import dialog.PermissionUtils;

/**
 * Dialogs of the older screens, opened through DialogLauncher.
 */
public class DialogUtils {

    /**
     * ConfirmDialog reports only confirm; cancel just closes it.
     */
    public static void showConfirmDialog(Activity activity, ConfirmDialog.Callback callback) {
        DialogLauncher.showConfirmDialog(activity, callback::onConfirm);
    }

    /**
     * The notification prompt: primary opens the settings (onConfirm), secondary declines
     * (onCancel).
     */
    public static void showNotificationDialog(Activity activity, PermissionDialog.PermissionCallback callback) {
        DialogLauncher.showListDialog(activity, new DualChoiceDialog.OnDualChoiceListener() {
            @Override
            public void onPrimaryClick() {
                callback.onConfirm();
            }

            @Override
            public void onSecondaryClick() {
                callback.onCancel();
            }
        });
    }

    /**
     * The share sheet. Callers implement one spelling of each target, so both are called.
     */
    public static void showShareDialog(Activity activity, PermissionUtils.ShareDialogCallback callback) {
        DialogLauncher.showPromptDialog(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onCopyLink() {
                callback.onCopyLink();
            }

            @Override
            public void onShareSession() {
                callback.onShareFriend();
                callback.onShareToSession();
            }

            @Override
            public void onShareTimeline() {
                callback.onShareTimeline();
                callback.onShareToTimeline();
            }
        });
    }

    public static OrderDialog showOrderDialog(Activity activity, GoodBean good) {
        OrderDialog orderDialog = new OrderDialog(activity, good);
        orderDialog.show();
        return orderDialog;
    }
}
