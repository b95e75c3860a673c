/*
 * Room type converters that store a recommend-goods extra bean as Gson JSON text in its column and
 * read it back. Null passes through unchanged in both directions.
 */
package v2;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.garremex.apps.mobile.yihua.bean.recommend.RecommendGoodsExtraBean;

/**
 * Stores tb_recommend_goods.extra_data as JSON text. Null stays null both ways.
 */
public class ExtraDataConverter {
    /**
     * Both converter methods share this one Gson.
     */
    private final Gson gson = new Gson();

    @TypeConverter
    public String serialize(RecommendGoodsExtraBean extraData) {
        return extraData == null ? null : gson.toJson(extraData);
    }

    @TypeConverter
    public RecommendGoodsExtraBean deserialize(String json) {
        return json == null ? null : gson.fromJson(json, RecommendGoodsExtraBean.class);
    }
}
