/*
 * Pairs an int id with one BookGoodBean held in goods; the two are set separately and never
 * checked against each other.
 */
package com.garremex.apps.mobile.yihua.bean.book;

public class BookDataBean {
    private BookGoodBean goods;
    private int id;

    public BookGoodBean getGoods() {
        return goods;
    }

    public int getId() {
        return id;
    }

    public void setGoods(BookGoodBean goods) {
        this.goods = goods;
    }

    public void setId(int id) {
        this.id = id;
    }
}
