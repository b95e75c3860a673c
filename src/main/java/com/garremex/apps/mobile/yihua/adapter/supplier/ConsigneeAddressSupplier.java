/*
 * Binds one consignee address row: name, mobile, province, city, district and street text, plus a
 * default label. A tap on the row is reported to an optional listener as a selection, and a tap on
 * the edit icon as an edit request. Both click callbacks are registered on every bind, so each
 * carries the item of the current binding even when a holder is reused.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.user.ConsigneeAddressBean;

public class ConsigneeAddressSupplier extends BaseSupplier<ConsigneeAddressBean> {

    private ConsigneeAddressListener listener;

    public ConsigneeAddressSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.supplier_consignee_address;
    }

    /**
     * Accepts every position and item without checking them.
     */
    @Override
    public boolean accepts(int position, ConsigneeAddressBean item) {
        return true;
    }

    /**
     * The listener is looked up when the tap happens, so setListener may be called before or after
     * rows are bound; with no listener the tap is ignored.
     */
    private void notifySelected(ConsigneeAddressBean item) {
        if (listener != null) {
            listener.onSelected(item);
        }
    }

    private void notifyEditClick(ConsigneeAddressBean item) {
        if (listener != null) {
            listener.onEdit(item);
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder<ConsigneeAddressBean> viewHolder, BaseAdapter<ConsigneeAddressBean> adapter, int position, ConsigneeAddressBean item) {
        var nameTv = (TextView) viewHolder.findView(R.id.tv_name);
        var phoneTv = (TextView) viewHolder.findView(R.id.tv_phone);
        var defaultTv = (TextView) viewHolder.findView(R.id.tv_default);
        var detailTv = (TextView) viewHolder.findView(R.id.tv_detail_desc);
        var provinceTv = (TextView) viewHolder.findView(R.id.tv_province);
        var cityTv = (TextView) viewHolder.findView(R.id.tv_city);
        var regionTv = (TextView) viewHolder.findView(R.id.tv_region);
        var addrTv = (TextView) viewHolder.findView(R.id.tv_addr);
        var editIv = (ImageView) viewHolder.findView(R.id.iv_edit);

        nameTv.setText(item.getConsignee_name());
        phoneTv.setText(item.getConsignee_mobile());
        // Only an is_default value of exactly 1 shows the label; 0 or any other value hides it
        // with GONE, so it takes no space.
        defaultTv.setVisibility(item.getIs_default() == 1 ? View.VISIBLE : View.GONE);
        // This label comes from the same fixed string resource for every row, not from the item's
        // data.
        detailTv.setText(getString(R.string.address_detail_desc));
        provinceTv.setText(item.getProvince());
        cityTv.setText(item.getCity());
        regionTv.setText(item.getDistrict());
        addrTv.setText(item.getAddress());

        viewHolder.setClickCallback(viewHolder.itemView, () -> notifySelected(item));
        viewHolder.setClickCallback(editIv, () -> notifyEditClick(item));
    }

    public void setListener(ConsigneeAddressListener listener) {
        this.listener = listener;
    }

    public interface ConsigneeAddressListener {
        void onSelected(ConsigneeAddressBean item);

        void onEdit(ConsigneeAddressBean item);
    }
}
