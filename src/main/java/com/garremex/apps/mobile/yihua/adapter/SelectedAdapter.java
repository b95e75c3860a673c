/*
 * Generic BaseAdapter subclass whose protected constructor passes a null activity upward.
 */
package com.garremex.apps.mobile.yihua.adapter;

public class SelectedAdapter<E> extends BaseAdapter<E> {

    protected SelectedAdapter() {
        super(null);
    }

}
