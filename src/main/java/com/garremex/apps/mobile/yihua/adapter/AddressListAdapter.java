/*
 * Lists saved delivery addresses and lets the user pick one or edit it. updateData supplies the
 * host activity and the rows. Each bound row shows the consignee, phone, a default tag and the
 * address parts. Its edit icon opens the editor through ActivityRouter, and tapping the row hands
 * that address back as the activity's result and finishes the activity. updateData must run before
 * the first layout, because inflation and both click handlers use the stored activity.
 */
package com.garremex.apps.mobile.yihua.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import helper.ActivityRouter;

import com.garremex.apps.mobile.yihua.R;
import com.garremex.apps.mobile.yihua.bean.user.AddressBean;

import java.util.ArrayList;
import java.util.List;

import tracker.ClickTracker;

public class AddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Host activity used to inflate rows, open the editor and return the chosen address; only
     * updateData sets it.
     */
    private Activity activity;
    /**
     * List owned by the adapter, created on the first updateData and refilled in place after that.
     */
    private List<AddressBean> addresses;

    /**
     * Copies the given rows into the adapter's own list, so later changes to the caller's list do
     * not appear here; null or empty data leaves the list empty.
     */
    public void updateData(Activity activity,List<AddressBean> data){
        this.activity = activity;

        if (this.addresses == null){
            this.addresses = new ArrayList<>();
        }
        this.addresses.clear();
        if (data != null && data.size() > 0){
            this.addresses.addAll(data);
        }
    }

    @Override
    public int getItemCount() {
        // Reports zero until updateData has created the list.
        return addresses == null ? 0 : addresses.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final AddressBean address = addresses.get(position);

        ContentHolder _holder = (ContentHolder) holder;
        _holder.consigneeNameView.setText(address.getConsignee_name());
        _holder.consigneeMobileView.setText(address.getConsignee_mobile());
        // Only is_default == 1 shows the tag; any other value hides it, which also clears a tag
        // left visible on a recycled row.
        _holder.defaultTagView.setVisibility(address.getIs_default() == 1 ? View.VISIBLE : View.GONE);
        // The country is the fixed text "中国" (China) rather than a field of the bean.
        _holder.countryView.setText("中国");
        _holder.provinceView.setText(address.getProvince());
        _holder.cityView.setText(address.getCity());
        _holder.districtView.setText(address.getDistrict());
        _holder.addressView.setText(address.getAddress());
        // Both listeners are replaced on every bind and capture this row's address, so a recycled
        // holder never acts on an earlier item.
        _holder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                ActivityRouter.openAddressEdit(activity,address);
            }
        });
        _holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickTracker.trackViewClick(v);
                Intent intent = new Intent();
                intent.putExtra("address",address);
                // Returns the address under the "address" extra with result code 1001; whoever
                // started this activity for a result reads it from there.
                activity.setResult(1001,intent);
                activity.finish();
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_layout_address, parent, false);

        return new ContentHolder(view);
    }

    public static class ContentHolder extends RecyclerView.ViewHolder{
        private LinearLayout itemLayout;
        private TextView consigneeNameView;
        private TextView consigneeMobileView;
        private TextView defaultTagView;
        private TextView countryView;
        private TextView provinceView;
        private TextView cityView;
        private TextView districtView;
        private TextView addressView;
        private ImageView editIcon;

        public ContentHolder(@NonNull View itemView) {
            super(itemView);

            // The resource ids do not line up with the field roles by name; onBindViewHolder
            // decides what each view shows, so a layout change means matching the ids here.
            itemLayout = (LinearLayout) itemView.findViewById(R.id.address_item);
            consigneeNameView = (TextView) itemView.findViewById(R.id.consignee_name);
            consigneeMobileView = (TextView) itemView.findViewById(R.id.consignee_mobile);
            defaultTagView = (TextView) itemView.findViewById(R.id.default_icon);
            countryView = (TextView) itemView.findViewById(R.id.consignee_sheng);
            provinceView = (TextView) itemView.findViewById(R.id.consignee_shi);
            cityView = (TextView) itemView.findViewById(R.id.consignee_qu);
            districtView = (TextView) itemView.findViewById(R.id.consignee_shengfen);
            addressView = (TextView) itemView.findViewById(R.id.consignee_address);
            editIcon = (ImageView) itemView.findViewById(R.id.consignee_edit_icon);
        }
    }
}
