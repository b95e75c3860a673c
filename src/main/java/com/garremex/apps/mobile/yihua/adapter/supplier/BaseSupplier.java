package com.garremex.apps.mobile.yihua.adapter.supplier;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.garremex.apps.mobile.yihua.adapter.BaseAdapter;
import com.garremex.apps.mobile.yihua.adapter.holder.BaseViewHolder;

/**
 * 列表项绑定器：负责创建 ViewHolder 并将数据绑定到视图
 * @param <E> 列表项数据类型
 */
public abstract class BaseSupplier<E> {

    /**
     * All resource lookups and inflation helpers go through this Activity, which is kept for the
     * supplier's whole lifetime.
     */
    protected final Activity activity;

    /**
     * 构造
     * @param activity 宿主 Activity
     */
    public BaseSupplier(Activity activity) {
        this.activity = activity;
    }

    /**
     * 获取布局资源 ID
     * @return 布局资源 ID
     */
    public abstract int getLayoutId();

    /**
     * 将数据绑定到 ViewHolder
     * @param viewHolder ViewHolder 容器
     * @param adapter 当前适配器
     * @param position 位置
     * @param item 数据项
     */
    public abstract void bindViewHolder(BaseViewHolder<E> viewHolder, BaseAdapter<E> adapter, int position, E item);

    /**
     * 判断是否支持某数据项
     * @param position 位置
     * @param item 数据项
     * @return 是否支持
     */
    public abstract boolean accepts(int position, E item);

    /**
     * 根据颜色资源 ID 获取颜色值
     * @param colorResId 颜色资源 ID
     * @return 颜色值
     */
    @ColorInt
    public final int getColor2(@ColorRes int colorResId) {
        return activity.getResources().getColor(colorResId);
    }

    /**
     * 获取字符串资源
     * @param stringId 字符串资源 ID
     * @return 字符串资源值
     */
    protected final @NonNull String getString(@StringRes int stringId) {
        return activity.getString(stringId);
    }

    /**
     * 获取格式化字符串资源
     * @param stringId 字符串资源 ID
     * @param formatArgs 格式参数
     * @return 格式化后的字符串
     */
    protected final @NonNull String getFormattedString(@StringRes int stringId, Object... formatArgs) {
        // Arguments are applied with String.format rules, so their number and types must match the
        // placeholders in the string resource, or formatting throws.
        return activity.getString(stringId, formatArgs);
    }

    /**
     * 创建列表项 ViewHolder
     * @param adapter 当前适配器
     * @param parent 父容器
     * @return ViewHolder
     */
    public BaseViewHolder<E> createViewHolder(BaseAdapter<E> adapter, ViewGroup parent) {
        // The default holder passes every bind to bindViewHolder and ignores onViewClicked, so
        // subclasses set up clicks inside bindViewHolder.
        return new BaseViewHolder<>(parent, getLayoutId()) {
            @Override
            protected void bindItem(int position, E item) {
                // Qualified with BaseSupplier.this so the call reaches the supplier, not a member
                // of the anonymous holder.
                BaseSupplier.this.bindViewHolder(this, adapter, position, item);
            }

            @Override
            public void onViewClicked(View view) {
                // to nothing
            }
        };
    }

}
