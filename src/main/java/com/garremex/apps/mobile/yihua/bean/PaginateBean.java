/*
 * Holds paging counters: current and last page numbers, page size and total count, with plain
 * getters and setters and no check that the values agree.
 */
package com.garremex.apps.mobile.yihua.bean;

public class PaginateBean {
    private int current_page;
    private int last_page;
    /**
     * per_page is a String, unlike the int fields around it, so it must be parsed before any page
     * arithmetic; it is null when unset.
     */
    private String per_page;
    private int total;

    public int getCurrent_page() {
        return current_page;
    }

    public int getLast_page() {
        return last_page;
    }

    public String getPer_page() {
        return per_page;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public void setLast_page(int last_page) {
        this.last_page = last_page;
    }

    public void setPer_page(String per_page) {
        this.per_page = per_page;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
