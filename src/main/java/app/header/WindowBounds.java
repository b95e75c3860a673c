/*
 * Adds a location, a size, a visibility flag, an index and a child list to a WindowConfig, and
 * serializes location and size to JSON.
 */
package app.header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Window bounds and configuration information.
 */
public class WindowBounds extends WindowConfig {
    public int[] location;
    public int width;
    public int height;
    public boolean visible;
    public int index;
    public List<WindowBounds> children;

    /**
     * Copies the config's path, title, contents, positions, edge and fragments fields, and starts
     * with an empty child list so callers can add children without a null check.
     */
    public WindowBounds(WindowConfig windowConfig) {
        super();
        this.path = windowConfig.path;
        this.title = windowConfig.title;
        this.positions = windowConfig.positions;
        this.contents = windowConfig.contents;
        this.left = windowConfig.left;
        this.top = windowConfig.top;
        this.right = windowConfig.right;
        this.bottom = windowConfig.bottom;
        this.fragments = windowConfig.fragments;
        this.children = new ArrayList<>();
        this.path = windowConfig.path;
        this.title = windowConfig.title;
        this.contents = windowConfig.contents;
        this.positions = windowConfig.positions;
    }


    public JSONObject toJson() {
        try {
            JSONObject object = new JSONObject();
            // x and y are written only when location has at least two entries; width and height
            // are always written, while visible, index and children are never serialized.
            if (location != null && location.length > 1) {
                object.put("x", location[0]);
                object.put("y", location[1]);
            }
            object.put("width", width);
            object.put("height", height);
            return object;
        } catch (JSONException e) {
            // On JSONException the error is logged and null is returned, so callers must handle a
            // null result.
            LogUtils.log("", e);
            return null;
        }
    }


}
