/*
 * Wraps a single GoodBean under goods, which is null until setGoods is called.
 */
package com.garremex.apps.mobile.yihua.bean.good;

public class GoodNetBean {
    private GoodBean goods;

    public GoodBean getGoods() {
        return goods;
    }

    public void setGoods(GoodBean goods) {
        this.goods = goods;
    }
}
