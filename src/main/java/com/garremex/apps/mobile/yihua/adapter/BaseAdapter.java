/*
 * Backs a RecyclerView with a list of items and a list of suppliers that build view holders.
 * getItemViewType picks, for each position, the index of the last supplier that accepts the item.
 * onCreateViewHolder uses that index to ask the same supplier for a holder, and onBindViewHolder
 * hands the holder its position and item. The data methods change the list without notifying the
 * RecyclerView, so callers must send the matching notify call.
 */
package com.garremex.apps.mobile.yihua.adapter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;
import com.garremex.apps.mobile.yihua.adapter.supplier.BaseSupplier;
import com.garremex.apps.mobile.yihua.adapter.supplier.EmptySupplier;

import java.util.ArrayList;
import java.util.List;

/**
 * @param <E> data - 数据实体
 */
public class BaseAdapter<E> extends RecyclerView.Adapter<BaseViewHolder<E>> {

    protected final Activity activity;
    protected final List<E> data;
    protected final List<BaseSupplier<E>> suppliers;

    public BaseAdapter(@NonNull Activity activity) {
        this.activity = activity;
        data = new ArrayList<>();
        suppliers = new ArrayList<>();
        // Added first so that view type 0, the default type used when no supplier accepts an item,
        // maps to this supplier.
        suppliers.add(new EmptySupplier<>(activity));
    }

    public void addData(List<E> list) {
        if (list != null) {
            data.addAll(list);
        }
    }

    public <T extends BaseSupplier<E>> void addSupplier(T supplier) {
        suppliers.add(supplier);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder<E> holder, int position) {
        holder.bind(position, data.get(position));
    }

    @NonNull
    @Override
    public BaseViewHolder<E> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return suppliers.get(viewType).createViewHolder(this, parent);
    }

    public void removeItem(int position) {
        if (position < 0 || position > data.size() - 1) {
            return;
        }
        data.remove(position);
    }

    public void replaceData(List<E> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
    }

    public List<E> getData() {
        return data;
    }

    public E getItem(int position) {
        if (position < 0 || position > data.size() - 1) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (data.size() > 0) {
            E item = data.get(position);
            // Searches from the end so a supplier added later wins over earlier ones; the returned
            // index is the view type, so supplier order must stay fixed once holders exist.
            for (int i = suppliers.size() - 1; i >= 0; i--) {
                if (suppliers.get(i).accepts(position, item))
                    return i;
            }
        }
        return super.getItemViewType(position);
    }
}
