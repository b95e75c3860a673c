/*
 * Binds one order row: creation date, rounded goods thumbnail, goods name, formatted order number
 * and price line, then a status area chosen from payment_status. Only payment_status 0 shows the
 * two action buttons. Their taps report the order and its bound position to an optional listener
 * as primary and secondary actions. Every other status hides the buttons and shows a status text
 * instead.
 */
package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.bean.order.OrderBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderGoodBean;
import com.garremex.apps.mobile.yihua.util.GlideUtil;

import utils.DensityUtil;

public class OrderSupplier extends BaseSupplier<OrderBean> {

    private OrderActionListener listener;

    public OrderSupplier(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.supplier_list_order;
    }

    @Override
    public boolean accepts(int position, OrderBean item) {
        return true;
    }

    /**
     * The listener is read when the button is tapped; without one the tap does nothing. The
     * position passed is the one captured at bind time.
     */
    private void notifyPrimaryClick(OrderBean orderBean, int position) {
        if (listener != null) {
            listener.onPrimaryAction(orderBean, position);
        }
    }

    private void notifySecondaryClick(OrderBean orderBean, int position) {
        if (listener != null) {
            listener.onSecondaryAction(orderBean, position);
        }
    }

    @Override
    public void bindViewHolder(BaseViewHolder<OrderBean> viewHolder, BaseAdapter<OrderBean> adapter, int position, OrderBean item) {
        var tvDate = (TextView) viewHolder.findView(R.id.tv_date);
        var tvPayStatus = (TextView) viewHolder.findView(R.id.tv_pay_status);
        var btnLeft = (TextView) viewHolder.findView(R.id.btn_left);
        var btnRight = (TextView) viewHolder.findView(R.id.btn_right);
        var ivCover = (ImageView) viewHolder.findView(R.id.iv_thumbnail);
        var tvName = (TextView) viewHolder.findView(R.id.tv_title);
        var tvNo = (TextView) viewHolder.findView(R.id.tv_order_no);
        var tvPrice = (TextView) viewHolder.findView(R.id.tv_price);

        // Name and cover stay null when the order has no goods, so the title is cleared and the
        // thumbnail loader receives a null URL.
        String name = null;
        String cover = null;
        OrderGoodBean good = item.getGoods();
        if (good != null) {
            name = good.getName();
            cover = good.getThumbnail_url();
        }

        tvDate.setText(item.getCreated_at());
        GlideUtil.loadUrlRounded(activity, ivCover, cover, DensityUtil.dp2px(10), GlideUtil.CornerType.ALL);
        tvName.setText(name);
        tvNo.setText(getFormattedString(R.string.order_no, item.getOrder_no()));
        // The price string takes two format arguments in this order: total amount, then total
        // quantity.
        tvPrice.setText(getFormattedString(R.string.order_price, item.getTotal_amount(), item.getTotal_qty()));

        // Every case sets both buttons' visibility and the status text, so a reused holder never
        // keeps the previous order's state. Click callbacks are attached only in case 0; in the
        // other cases the buttons keep any older callback but are hidden.
        switch (item.getPayment_status()) {
            case 0:
                btnLeft.setVisibility(View.VISIBLE);
                btnRight.setVisibility(View.VISIBLE);
                // Status 0 clears the status text so no text from an earlier binding remains on a
                // reused holder.
                tvPayStatus.setText(null);
                viewHolder.setClickCallback(btnLeft, () -> notifyPrimaryClick(item, position));
                viewHolder.setClickCallback(btnRight, () -> notifySecondaryClick(item, position));
                break;
            case 1:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                tvPayStatus.setText(R.string.pay_status_paid);
                break;
            case 2:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                // A null or empty consignee address shows the closed text whatever express_status
                // holds.
                if (TextUtils.isEmpty(item.getConsignee_address())) {
                    tvPayStatus.setText(R.string.pay_status_closed);
                } else {
                    // With an address, express_status 1 and 2 each pick their own text, and any
                    // other value falls back to the closed text. Example: payment 2, address set,
                    // express 5 shows the closed text.
                    switch (item.getExpress_status()) {
                        case 1:
                            tvPayStatus.setText(R.string.pay_status_sending_goods);
                            break;
                        case 2:
                            tvPayStatus.setText(R.string.pay_status_unapplied_goods);
                            break;
                        default:
                            tvPayStatus.setText(R.string.pay_status_closed);
                            break;
                    }
                }
                break;
            case 3:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                tvPayStatus.setText(R.string.pay_status_refund);
                break;
            case 4:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                tvPayStatus.setText(R.string.pay_status_draw_liquidated_damages);
                break;
            // Any payment_status outside 0 to 4, including negative values, hides the buttons and
            // shows the paying text.
            default:
                btnLeft.setVisibility(View.GONE);
                btnRight.setVisibility(View.GONE);
                tvPayStatus.setText(R.string.pay_status_paying);
                break;
        }
    }

    public void setListener(OrderActionListener listener) {
        this.listener = listener;
    }

    public interface OrderActionListener {
        void onPrimaryAction(OrderBean orderEntity, int position);
        void onSecondaryAction(OrderBean orderEntity, int position);
    }

}
