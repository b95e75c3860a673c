/*
 * Holds the state shared by every payer: the Activity used for SDK calls and string lookups, one
 * slot for the current Rx subscription, and an optional listener that subclasses null-check before
 * each callback.
 */
package pay;

import android.app.Activity;

import androidx.annotation.NonNull;

import payhelper.PayHelperListener;

import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BasePayer
{
    protected final Activity activity;
    protected Disposable     disposable;
    protected PayHelperListener listener;

    public BasePayer(@NonNull Activity activity)
    {
        this.activity = activity;
    }

    public void dispose()
    {
        // Does nothing when no subscription is held or it is already disposed.
        if (disposable != null && !disposable.isDisposed())
        {
            disposable.dispose();
        }
    }

    public void setListener(PayHelperListener listener)
    {
        this.listener = listener;
    }
}
