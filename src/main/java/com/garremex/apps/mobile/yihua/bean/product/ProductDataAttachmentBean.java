/*
 * Holds one attachment of a product: its URLs, its size and a set of int switches for 3D, spin,
 * magnify and download display. It is serializable so that it can travel inside a
 * ProductDataBean's attachments list. It only stores values and never interprets them.
 */
package com.garremex.apps.mobile.yihua.bean.product;

import java.io.Serializable;

public class ProductDataAttachmentBean implements Serializable {

    private int id;
    private int product_id;
    private String name;
    private int type;
    private String extra_data;
    private int goods_id;
    private String full_url;
    private String thumbnail_url;
    /**
     * The size is stored as text and not as a number, so comparing or summing sizes needs parsing
     * first.
     */
    private String size;
    private int status;
    /**
     * The switches are plain ints and not booleans. This class gives no meaning to any value, and
     * each starts at 0 until set.
     */
    private int switch_3d;
    private int switch_spin;
    private int switch_magnify;
    private int switch_download;
    /**
     * The 3D settings are a URL String, an int distance and a String background. Each is
     * independent, and nothing checks them against switch_3d.
     */
    private String url_3d;
    private int zdistance_3d;
    private String background_3d;

    public String getBackground_3d() {
        return background_3d;
    }

    public String getExtra_data() {
        return extra_data;
    }

    public String getFull_url() {
        return full_url;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getProduct_id() {
        return product_id;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public int getSwitch_3d() {
        return switch_3d;
    }

    public int getSwitch_download() {
        return switch_download;
    }

    public int getSwitch_magnify() {
        return switch_magnify;
    }

    public int getSwitch_spin() {
        return switch_spin;
    }

    public String getThumbnail_url() {
        return thumbnail_url;
    }

    public int getType() {
        return type;
    }

    public String getUrl_3d() {
        return url_3d;
    }

    /**
     * Returns 0 when the value was never set.
     */
    public int getZdistance_3d() {
        return zdistance_3d;
    }

    public void setBackground_3d(String background_3d) {
        this.background_3d = background_3d;
    }

    public void setExtra_data(String extra_data) {
        this.extra_data = extra_data;
    }

    public void setFull_url(String full_url) {
        this.full_url = full_url;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSwitch_3d(int switch_3d) {
        this.switch_3d = switch_3d;
    }

    public void setSwitch_download(int switch_download) {
        this.switch_download = switch_download;
    }

    public void setSwitch_magnify(int switch_magnify) {
        this.switch_magnify = switch_magnify;
    }

    public void setSwitch_spin(int switch_spin) {
        this.switch_spin = switch_spin;
    }

    public void setThumbnail_url(String thumbnail_url) {
        this.thumbnail_url = thumbnail_url;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl_3d(String url_3d) {
        this.url_3d = url_3d;
    }

    public void setZdistance_3d(int zdistance_3d) {
        this.zdistance_3d = zdistance_3d;
    }

}
