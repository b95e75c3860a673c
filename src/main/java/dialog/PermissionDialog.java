package dialog;

/**
 * 通知权限提示的回调（旧版页面使用，弹框本身由 DialogLauncher.showListDialog 显示）
 */
public class PermissionDialog {

    public interface PermissionCallback {
        void onConfirm();

        void onCancel();
    }
}
