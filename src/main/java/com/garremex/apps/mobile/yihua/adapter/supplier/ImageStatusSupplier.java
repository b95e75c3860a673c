/*
 * Shows one status icon per Integer item, choosing a drawable for each value from 0 to 4 and a red
 * dot only for value 2. Row taps go through the inherited item-click listener.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;

public class ImageStatusSupplier extends BaseSimpleSupplier<Integer> {

    public ImageStatusSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.supplier_image_status_view;
    }

    @Override
    public boolean accepts(int position, Integer item) {
        return true;
    }

    @Override
    public void bindViewHolder(BaseViewHolder<Integer> viewHolder, BaseAdapter<Integer> adapter, int position, Integer item) {
        var ivStatus = (ImageView) viewHolder.findView(R.id.iv_icon);
        var ivRedPoint = (ImageView) viewHolder.findView(R.id.iv_red_point);
        // The switch unboxes the Integer, so a null item throws a NullPointerException. Values
        // outside 0 to 4 match no case and leave both views as an earlier binding of a reused
        // holder set them.
        switch (item) {
            case 4:
                ivStatus.setImageResource(R.drawable.ic_cancel_permission_warning);
                ivRedPoint.setVisibility(View.GONE);
                break;
            case 3:
                ivStatus.setImageResource(R.drawable.ic_open_permission_warning);
                ivRedPoint.setVisibility(View.GONE);
                break;
            // Value 2 is the only case that makes the red dot visible; every other handled case
            // hides it.
            case 2:
                ivStatus.setImageResource(R.drawable.ic_reject_permission_warning);
                ivRedPoint.setVisibility(View.VISIBLE);
                break;
            case 1:
                ivStatus.setImageResource(R.drawable.ic_pending_approval_warning);
                ivRedPoint.setVisibility(View.GONE);
                break;
            case 0:
                ivStatus.setImageResource(R.drawable.ic_application_permission_warning);
                ivRedPoint.setVisibility(View.GONE);
                break;
        }

    }
}
