/*
 * A check with a one-hour period that sends an activation request built from the header config and
 * device params, then stops itself once a request succeeds; it is always enabled and uses the
 * medium retry intervals from RegisterTask.
 */
package app.header;

import com.bytedance.applog.Level;

import org.json.JSONObject;

import app.device.DeviceParams;

public class ActivatorCheck extends BaseCheck {

    public ActivatorCheck(AppContext appContext) {
        super(appContext);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public long getPeriod() {
        // 3,600,000 ms is one hour.
        return 3600000L;
    }

    @Override
    public boolean execute() {
        boolean result = false;
        HeaderConfig hConfig = mContext.headerConfig;
        // A zero state skips the request, so result stays false and the check is not stopped.
        if (hConfig.getState() != 0) {
            DeviceParams params = mContext.getDeviceParams();
            JSONObject headers = hConfig.getHeader();
            if (headers != null) {
                // appendParams works on a fresh getHeader() result plus the device params, while
                // the header captured above is passed alongside as the second argument.
                result = EventSender.activate(
                        HeaderBuilder.appendParams(mContext.context, hConfig.getHeader(), params.getParams(), true, Level.L0),
                        headers);
            } else {
                LogUtils.log("U SHALL NOT PASS!", null);
            }
        }
        // Stop further runs once activation succeeded
        if (result) {
            setStop(true);
        }
        return result;
    }


    @Override
    public String getName() {
        return "activator";
    }

    @Override
    public long[] getRetryIntervals() {
        return RegisterTask.MEDIUM_RETRY_INTERVALS;
    }
}
