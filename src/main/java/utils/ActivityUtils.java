package utils;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Local broadcasts that keep the collection screens in step (MineFragment, ProductList, SeriesInfo,
 * CreationVipInfo register the receivers).
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /**
     * The user or the collection changed: MineFragment reloads.
     */
    public static void notifyRefresh(Context context) {
        send(context, new Intent("update_product_list"));
    }

    /**
     * An owned product was opened: lists mark it viewed.
     */
    public static void notifyBoxOpened(Context context, int ownedId, int productId) {
        Intent intent = new Intent("update_product_status");
        intent.putExtra("id", ownedId);
        intent.putExtra("product_id", productId);
        send(context, intent);
    }

    /**
     * An owned product left the collection (transferred): lists drop it.
     */
    public static void recordShare(Context context, int ownedId, int productId, int seriesId) {
        Intent intent = new Intent("remove_product");
        intent.putExtra("id", ownedId);
        intent.putExtra("product_id", productId);
        intent.putExtra("series_id", seriesId);
        send(context, intent);
    }

    private static void send(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
