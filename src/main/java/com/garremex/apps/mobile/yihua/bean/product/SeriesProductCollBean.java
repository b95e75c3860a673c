/*
 * Carries per-product ownership data nested in SeriesProductBean: the owned quantity, the first
 * owned id, and the product and series it belongs to. The accessors only copy values in and out.
 */
package com.garremex.apps.mobile.yihua.bean.product;

public class SeriesProductCollBean {
    private int first_owned_id;
    private int owned_qty;
    private int product_id;
    /**
     * Product ids are held as one undivided String that is never split or parsed here, so callers
     * own its format and must handle null.
     */
    private String product_ids_str;
    /**
     * series_id and series_no repeat fields of the parent product and are not checked against
     * them.
     */
    private int series_id;
    private String series_no;

    public int getFirst_owned_id() {
        return first_owned_id;
    }

    public int getOwned_qty() {
        return owned_qty;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getProduct_ids_str() {
        return product_ids_str;
    }

    public int getSeries_id() {
        return series_id;
    }

    public String getSeries_no() {
        return series_no;
    }

    public void setFirst_owned_id(int first_owned_id) {
        this.first_owned_id = first_owned_id;
    }

    public void setOwned_qty(int owned_qty) {
        this.owned_qty = owned_qty;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setProduct_ids_str(String product_ids_str) {
        this.product_ids_str = product_ids_str;
    }

    public void setSeries_id(int series_id) {
        this.series_id = series_id;
    }

    public void setSeries_no(String series_no) {
        this.series_no = series_no;
    }
}
