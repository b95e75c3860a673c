/*
 * Binds one payment-method row by matching the item's key against PayType channel values. It sets
 * an icon and a name, and shows the balance-pay area for only one channel. Row taps go through the
 * inherited item-click listener.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.config.SupportPayTypeBean;
import com.garremex.apps.mobile.yihua.pay.PayType;

public class PayTypeSupplier extends BaseSimpleSupplier<SupportPayTypeBean> {

    public PayTypeSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.supplier_payment_item_view;
    }

    @Override
    public boolean accepts(int position, SupportPayTypeBean item) {
        return true;
    }

    @Override
    public void bindViewHolder(BaseViewHolder<SupportPayTypeBean> viewHolder, BaseAdapter<SupportPayTypeBean> adapter, int position, SupportPayTypeBean item) {
        var llBalancePay = (LinearLayout) viewHolder.findView(R.id.ll_balance_pay);
        var ivPayIcon = (ImageView) viewHolder.findView(R.id.iv_icon);
        var tvPayName = (TextView) viewHolder.findView(R.id.tv_title);

        // The checks run in order and stop at the first match, and ALIPAY and SAND_ALIPAY share
        // one icon and name. A key that matches none of the four channels changes nothing, so a
        // reused holder keeps the previous row's icon, name and balance-pay visibility.
        int key = item.getKey();
        if (key == PayType.WEIXIN.getChan()) {
            llBalancePay.setVisibility(View.GONE);
            ivPayIcon.setImageResource(R.drawable.ic_pay_wechat_circle);
            tvPayName.setText(R.string.pay_wechat);
        } else if (key == PayType.ALIPAY.getChan() || key == PayType.SAND_ALIPAY.getChan()) {
            llBalancePay.setVisibility(View.GONE);
            ivPayIcon.setImageResource(R.drawable.ic_pay_ali_circle);
            tvPayName.setText(R.string.pay_alipay);
        } else if (key == PayType.SAND_UNIONPAY.getChan()) {
            // SAND_UNIONPAY is the only branch that makes the balance-pay layout visible.
            llBalancePay.setVisibility(View.VISIBLE);
            ivPayIcon.setImageResource(R.drawable.ic_pay_unionpay_circle);
            tvPayName.setText(R.string.pay_union);
        }
    }
}
