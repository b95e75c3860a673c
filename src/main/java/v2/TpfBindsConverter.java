/*
 * Room type converters that store a user's list of third-party binding beans as Gson JSON text and
 * rebuild the list on read, with null passing through unchanged.
 */
package v2;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garremex.apps.mobile.yihua.bean.user.UserTpfBean;

import java.util.List;

/**
 * Stores tb_user.tpf_binds as JSON text. Null stays null both ways.
 */
public class TpfBindsConverter {
    private final Gson gson = new Gson();

    @TypeConverter
    public String tpfBindsToString(List<UserTpfBean> tpfBinds) {
        return tpfBinds == null ? null : gson.toJson(tpfBinds);
    }

    @TypeConverter
    public List<UserTpfBean> stringToTpfBinds(String json) {
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken keeps the element type, so Gson builds UserTpfBean items instead
        // of generic maps.
        return gson.fromJson(json, new TypeToken<List<UserTpfBean>>() {
        }.getType());
    }
}
