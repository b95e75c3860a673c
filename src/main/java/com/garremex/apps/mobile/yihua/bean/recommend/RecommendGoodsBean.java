/*
 * Represents one recommended goods item, used both as a data record and as a Room entity stored in
 * table tb_recommend_goods. Room maps each field not marked @Ignore to a column and reaches the
 * private fields through the matching get/set pairs. Renaming a field or its accessors therefore
 * renames the column or breaks the mapping. The two ignored long fields exist only in memory, so
 * items read back from the table have them at 0.
 */
package com.garremex.apps.mobile.yihua.bean.recommend;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity(tableName = "tb_recommend_goods")
public class RecommendGoodsBean {
    /**
     * Local row key that Room assigns on insert while _id is 0. It is separate from goods_id,
     * which has no uniqueness constraint declared here, so the same goods can occupy several rows.
     */
    @PrimaryKey(autoGenerate = true)
    private int _id;

    public int getDisplay_sale_qty() {
        return display_sale_qty;
    }

    public String getExtend_applink() {
        return extend_applink;
    }

    /**
     * The value is an object, neither a primitive nor a String, so Room can persist it only
     * through a type converter for RecommendGoodsExtraBean.
     */
    public RecommendGoodsExtraBean getExtra_data() {
        return extra_data;
    }

    public int getGoods_id() {
        return goods_id;
    }

    public int getGroup_show_type() {
        return group_show_type;
    }

    public String getGroup_title() {
        return group_title;
    }

    public int getPublish_qty() {
        return publish_qty;
    }

    public String getSale_begin() {
        return sale_begin;
    }

    public long getSale_begin_long() {
        return sale_begin_long;
    }

    public String getSale_end() {
        return sale_end;
    }

    public long getSale_end_long() {
        return sale_end_long;
    }

    public int getSaleable_qty() {
        return saleable_qty;
    }

    public String getShow_name() {
        return show_name;
    }

    public String getShow_subtitle() {
        return show_subtitle;
    }

    public String getShow_thumbnail_full() {
        return show_thumbnail_full;
    }

    public String getSquare_diagram_url() {
        return square_diagram_url;
    }

    public int getStatus() {
        return status;
    }

    public int getStock() {
        return stock;
    }

    public String getSupplier_icon() {
        return supplier_icon;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public int getType() {
        return type;
    }

    /**
     * Room matches this accessor to _id by name; it returns 0 for an item built in memory and not
     * yet inserted.
     */
    public int get_id() {
        return _id;
    }

    public void setDisplay_sale_qty(int display_sale_qty) {
        this.display_sale_qty = display_sale_qty;
    }

    public void setExtend_applink(String extend_applink) {
        this.extend_applink = extend_applink;
    }

    public void setExtra_data(RecommendGoodsExtraBean extra_data) {
        this.extra_data = extra_data;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public void setGroup_show_type(int group_show_type) {
        this.group_show_type = group_show_type;
    }

    public void setGroup_title(String group_title) {
        this.group_title = group_title;
    }

    public void setPublish_qty(int publish_qty) {
        this.publish_qty = publish_qty;
    }

    public void setSale_begin(String sale_begin) {
        this.sale_begin = sale_begin;
    }

    public void setSale_begin_long(long sale_begin_long) {
        this.sale_begin_long = sale_begin_long;
    }

    public void setSale_end(String sale_end) {
        this.sale_end = sale_end;
    }

    public void setSale_end_long(long sale_end_long) {
        this.sale_end_long = sale_end_long;
    }

    public void setSaleable_qty(int saleable_qty) {
        this.saleable_qty = saleable_qty;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }

    public void setShow_subtitle(String show_subtitle) {
        this.show_subtitle = show_subtitle;
    }

    public void setShow_thumbnail_full(String show_thumbnail_full) {
        this.show_thumbnail_full = show_thumbnail_full;
    }

    public void setSquare_diagram_url(String square_diagram_url) {
        this.square_diagram_url = square_diagram_url;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public void setSupplier_icon(String supplier_icon) {
        this.supplier_icon = supplier_icon;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    /**
     * The quantity columns (display_sale_qty, publish_qty, saleable_qty, stock) are independent
     * ints with no checks, so they may disagree with one another.
     */
    private int display_sale_qty;
    private String extend_applink;
    private RecommendGoodsExtraBean extra_data;
    private int goods_id;
    private String group_title;
    private int publish_qty;
    /**
     * The String times are stored as columns, but their long twins beside them are not. Nothing in
     * this class converts between the two, so each long stays 0 until a caller sets it, including
     * after every load from the table.
     */
    private String sale_begin;
    @Ignore
    private long sale_begin_long;
    private String sale_end;
    @Ignore
    private long sale_end_long;
    private int saleable_qty;
    private String show_name;
    private String show_subtitle;
    private String show_thumbnail_full;
    private String square_diagram_url;
    private int status;
    private int stock;
    private String supplier_icon;
    private String supplier_name;
    private int type;
    /**
     * Declared apart from group_title but mapped to its own column the same way; a field's
     * position in the class does not matter to Room.
     */
    private int group_show_type;
}
