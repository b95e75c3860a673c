package analytics;

/**
 * Event calls of the older screens, handed to AnalyticsTracker. These callers know no product id,
 * sku or pay type, so those go out as 0 / null (pay_type UNKNOWN).
 */
public class GoodsClickTracker {

    public static void trackPayStart(int goodId, int goodType, String orderNo) {
        AnalyticsTracker.trackPayBegin(goodId, 0, null, null);
    }

    public static void trackPayResult(int goodId, int goodType, String orderNo, boolean ok, String msg) {
        AnalyticsTracker.trackPayFinish(goodId, 0, null, ok, msg, null);
    }
}
