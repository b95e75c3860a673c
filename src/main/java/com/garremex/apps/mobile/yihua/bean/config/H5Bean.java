/*
 * Pairs an int id with an H5ValueBean in value_object, the same id-plus-value shape used by the
 * other config wrappers grouped in OptionBean.
 */
package com.garremex.apps.mobile.yihua.bean.config;

public class H5Bean {
    private int id;

    private H5ValueBean value_object;

    public int getId() {
        return id;
    }

    public H5ValueBean getValue_object() {
        return value_object;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setValue_object(H5ValueBean value_object) {
        this.value_object = value_object;
    }
}
