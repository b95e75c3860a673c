/*
 * Creates the order sheet for a good, shows it at once and returns it, so callers can keep a
 * reference to the showing dialog.
 */
package helper;

import android.app.Activity;

import com.garremex.apps.mobile.yihua.bean.good.GoodBean;
import com.garremex.apps.mobile.yihua.ui.OrderDialog;

/**
 * The order sheet of the older screens.
 */
public class DialogUtils {

    public static OrderDialog showOrderDialog(Activity activity, GoodBean good) {
        OrderDialog orderDialog = new OrderDialog(activity, good);
        orderDialog.show();
        return orderDialog;
    }
}
