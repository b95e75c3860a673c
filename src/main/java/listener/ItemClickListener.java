package listener;

import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;

/**
 * Whole-row click of a BaseSimpleSupplier row.
 */
public interface ItemClickListener<E> {

    void onItemClick(BaseAdapter<E> adapter, int position);
}
