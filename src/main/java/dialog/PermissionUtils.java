package dialog;

/**
 * 分享弹框的回调（旧版页面使用，弹框本身为 PermissionHelper）。分享弹框会同时调用同一目标的两种写法。
 */
public class PermissionUtils {

    public interface ShareDialogCallback {
        default void onCopyLink() {
        }

        default void onShareTimeline() {
        }

        default void onShareToTimeline() {
        }

        default void onShareFriend() {
        }

        default void onShareToSession() {
        }
    }
}
