/*
 * Shows a user's orders in a RecyclerView, one item_order row per OrderBean, and sends the cancel
 * and pay taps of unpaid rows to the hosting MyOrderActivity. The list is filled by setOrders or
 * addOrders and reshaped by markPaid, removeOrder and moveUnpaidToTop. None of these notify the
 * adapter, so the caller must call a notify method afterwards. onBindViewHolder picks each row's
 * buttons and status label from its payment status. A pay tap compares the creation time plus
 * expireSeconds against the clock before handing off. The activity passed in must be a
 * MyOrderActivity, since both tap handlers cast it to that type.
 */
package com.garremex.apps.mobile.yihua.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.activity.MyOrderActivity;
import com.garremex.apps.mobile.yihua.bean.order.OrderBean;
import com.garremex.apps.mobile.yihua.bean.order.OrderGoodBean;
import com.garremex.apps.mobile.yihua.pay.PayType;
import com.garremex.apps.mobile.yihua.utils.GlideUtis;

import app.config.DialogLauncher;

import dialog.ConfirmDialog;

import utils.DateUtils;
import utils.DensityUtil;
import utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import tracker.ClickTracker;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Used for inflation, image loading and the confirm dialog, and as the MyOrderActivity that
     * receives cancel and pay requests.
     */
    private Activity activity;
    /**
     * Null until the first setOrders or addOrders call; getItemCount treats null as empty, and
     * markPaid, removeOrder and moveUnpaidToTop return early on it.
     */
    private List<OrderBean> orders;
    /**
     * Lifetime of an unpaid order in seconds, counted from its creation time. It stays 0 until
     * setExpireSeconds is called, and with 0 the 60-second margin alone makes a pay tap on any
     * already created order count as expired.
     */
    private int expireSeconds;

    public OrderListAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The first call keeps the given list itself as the backing list, so later addAll and remove
     * calls change the caller's list too. Later calls append to it.
     */
    public void addOrders(List<OrderBean> orders) {
        if (this.orders == null) {
            this.orders = orders;
        } else {
            this.orders.addAll(orders);
        }
    }


    /**
     * Sets payment status 2 in place, so the next bind of that row takes the paid branch; a null
     * list or an out-of-range index is ignored.
     */
    public void markPaid(int index) {
        if (this.orders == null || index < 0 || index >= this.orders.size()) {
            return;
        }
        OrderBean b = this.orders.get(index);
        // 2: 已支付
        b.setPayment_status(2);
    }

    /**
     * Later rows shift up by one, so positions captured by listeners of already bound rows point
     * one row further than before until those rows are rebound.
     */
    public void removeOrder(int index) {
        if (this.orders == null || index < 0 || index >= this.orders.size()) {
            return;
        }
        this.orders.remove(index);
    }

    /**
     * Replaces the backing list outright; passing null makes getItemCount report zero rows.
     */
    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        if (orders == null) {
            return 0;
        } else {
            return orders.size();
        }
    }

    /**
     * 布局item实现
     * @param parent
     * @param viewType
     * @return
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; every view type gets
        // this same layout.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.item_order, parent, false);
        return new ContentHolder(view);
    }
    /**
     * Read when the pay button is tapped, not when a row is bound, so a new value also applies to
     * rows already on screen.
     */
    public void setExpireSeconds(int expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    /**
     * 将所有待支付订单移动到列表顶部
     */
    public void moveUnpaidToTop() {
        if (orders == null) {
            return;
        }
        
        // 收集所有待支付订单
        List<OrderBean> unpaidOrders = new ArrayList<>();
        // An order counts as unpaid only when both its status and its payment status are 0.
        // Removing the group and reinserting it at index 0 keeps the relative order inside both
        // groups: for [A paid, B unpaid, C unpaid, D paid] the result is [B, C, A, D].
        for (OrderBean order : orders) {
            if (order.getStatus() == 0 && order.getPayment_status() == 0) {
                unpaidOrders.add(order);
            }
        }
        
        // 从原列表中移除这些订单
        orders.removeAll(unpaidOrders);
        
        // 将待支付订单添加到列表顶部
        orders.addAll(0, unpaidOrders);
    }

    /**
     * 绑定订单数据
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the row straight from the backing list, so the list must hold at least position +
        // 1 items, which getItemCount guarantees.
        OrderBean order = orders.get(position);


        String goodName = null;
        String thumbnail = null;
        String spec = null;

        // When goods is null, the name, thumbnail and spec stay null and are passed on as null
        // below.
        OrderGoodBean goods = order.getGoods();
        if (goods != null) {
            goodName = goods.getName();
            thumbnail = goods.getThumbnail_url();
            spec = goods.getPacking_list();
        }

        // The cast holds because onCreateViewHolder creates only ContentHolder rows.
        ContentHolder h = (ContentHolder) holder;

        // 设置创建时间
        h.timeText.setText(order.getCreated_at());
        // Every branch sets both buttons' visibility and the status text, because a recycled
        // holder may still show the values of another order.
        switch (order.getPayment_status()) {
            // 0: 待支付
            case 0:
                    h.cancelButton.setVisibility(View.VISIBLE);
                    h.payButton.setVisibility(View.VISIBLE);
                    h.statusText.setText(null);
                    h.cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            // The cancel request is sent only after the user confirms; it carries
                            // the order number and the position captured at bind time.
                            DialogLauncher.showConfirmDialog(activity, new ConfirmDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    ((MyOrderActivity) activity).requestCancelOrder(order.getOrder_no(), position);
                                }
                            });
                        }
                    });
                    String finalGoodName = goodName;
                    h.payButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ClickTracker.trackClick(v);
                            
                            // 检查订单是否过期或快要过期（提前60秒阻止支付）
                            long createdAtMs = DateUtils.parseToMillis(order.getCreated_at(), "yyyy-MM-dd HH:mm:ss");
                            // The 1000L keeps the multiplication in long arithmetic. Example:
                            // created at 10:00:00 with expireSeconds 900 gives expireMs at
                            // 10:15:00 and safeExpireMs at 10:14:00, so a tap at 10:14:01 takes
                            // the expired branch.
                            long expireMs = createdAtMs + expireSeconds * 1000L;
                            long safeExpireMs = expireMs - 60_000; // 提前60秒
                            long nowMs = System.currentTimeMillis();
                            
                            if (nowMs > safeExpireMs) {
                                // 订单已过期，直接删除
                                orders.remove(position);
                                notifyDataSetChanged();
                                ToastUtil.show("订单已过期");
                            } else {
                                // 订单未过期，可以开始支付
                                MyOrderActivity myAty = ((MyOrderActivity) activity);
                                // The current row position is passed so the activity can update
                                // that row.
                                myAty.onSecondaryAction(order, position);
                            }
                        }
                    });
                    break;
            // 1: 支付中
            case 1:
                h.cancelButton.setVisibility(View.GONE);
                h.payButton.setVisibility(View.GONE);
                h.statusText.setText("支付中");
                break;
            // 2: 已支付
            case 2:
                h.cancelButton.setVisibility(View.GONE);
                h.payButton.setVisibility(View.GONE);
                // Orders without a consignee address never show shipping progress. With an
                // address, express status 1 shows shipped, 2 shows received, and any other value
                // falls back to paid.
                if(TextUtils.isEmpty(order.getConsignee_address())){
                    h.statusText.setText("已支付");
                }else{
                    switch (order.getExpress_status()) {
                        case 1:
                            h.statusText.setText("已发货");;
                            break;
                        case 2:
                            h.statusText.setText("已收货");
                            break;
                        default:
                            h.statusText.setText("已支付");
                            break;
                    }
                }

                break;
            // 3: 退款
            case 3:

                h.cancelButton.setVisibility(View.GONE);
                h.payButton.setVisibility(View.GONE);
                h.statusText.setText("退款");
                break;
            // 4: 已退款
            case 4:
                h.cancelButton.setVisibility(View.GONE);
                h.payButton.setVisibility(View.GONE);
                h.statusText.setText("已退款");
                break;
            // Any payment status outside 0 to 4 hides both buttons and shows the unknown label.
            default:
                h.cancelButton.setVisibility(View.GONE);
                h.payButton.setVisibility(View.GONE);
                h.statusText.setText("未知");
        }
        // Image, name, spec and order number are set for every row after the switch, whatever its
        // payment status.
        GlideUtis.loadRoundedUrl(this.activity, h.thumbnail, thumbnail, DensityUtil.dp2px(10), GlideUtis.CornerType.ALL);
        h.nameText.setText(goodName);
        // A null spec becomes an empty string, so the label shows only its prefix.
        h.detailText.setText("订单详情：" + (spec == null ? "" : spec));
        h.orderNoText.setText("订单编号：" + order.getOrder_no());

    }

    /**
     * Looks up the eight row views once per inflated layout, so binding avoids repeated
     * findViewById calls.
     */
    public static class ContentHolder extends RecyclerView.ViewHolder {

        private TextView timeText;
        private TextView statusText;
        private TextView cancelButton;
        private TextView payButton;
        private ImageView thumbnail;
        private TextView nameText;
        private TextView detailText;
        private TextView orderNoText;
        public ContentHolder(@NonNull View itemView) {
            super(itemView);
            this.timeText = itemView.findViewById(R.id.item_order_TimeText);
            this.statusText = itemView.findViewById(R.id.item_order_StatusText);
            this.cancelButton = itemView.findViewById(R.id.item_order_CancelButton);
            this.payButton = itemView.findViewById(R.id.item_order_PayButton);
            this.thumbnail = itemView.findViewById(R.id.item_order_Thumbnail);
            this.nameText = itemView.findViewById(R.id.item_order_NameText);
            this.detailText = itemView.findViewById(R.id.item_order_DetailText);
            this.orderNoText = itemView.findViewById(R.id.item_order_OrderNoText);


        }
    }


}
