/*
 * Turns a deep-link string into a screen launch. The link is parsed as a URI; its host picks a
 * feature area and its act query parameter picks the action, and then a Navigator method opens the
 * screen. The id parameter becomes an int and the url parameter is decoded from URL-safe Base64
 * before use. The result is true when a link was routed or had no host or act, and false for a
 * null activity, an empty path, or any unknown host, act, page or type.
 */
package app.config;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import util.Base64Util;
import util.PhoneValidator;

public class DeepLinkHandler {

    /**
     * Uses type 1, which routes goods intro links to the goods info screen.
     */
    public static boolean handleLink(Activity activity, String path) {
        return handleLinkWithType(activity, path, 1);
    }

    public static boolean handleLinkWithType(Activity activity, String path, int type) {
        boolean ok = true;
        if (activity == null) {
            return false;
        }
        if (PhoneValidator.isNotEmpty(path)) {
            path = path.trim();
            String host;
            String act;
            String i;
            String u;
            Uri uri = Uri.parse(path);
            host = uri.getHost();
            act = uri.getQueryParameter("act");
            i = uri.getQueryParameter("id");
            u = uri.getQueryParameter("url");
            // Decoded for every link, though only the ext webview route reads it; a missing url
            // stays null.
            u = decodeUrlSafeBase64(u);
            // Stays 0 when id is missing or not numeric, so screens receive 0 instead of a parse
            // error; for example id=12 gives 12 and id=abc gives 0.
            int id = 0;
            if (PhoneValidator.isNumber(i)) {
                id = Integer.parseInt(i);
            }
            // Type 0 is treated as the default type 1.
            if (type == 0) {
                type = 1;
            }
            // links without host or act are not rejected
            if (host != null && act != null) {
                switch (host) {
                    case "goods":
                        switch (act) {
                            case "intro" :
                                // Example: goods?act=intro&id=7 opens goods info for 7 with type
                                // 1, and the goods box for 7 with type 2 or 3; any other type
                                // returns false.
                                if (type == 1) {
                                    Navigator.openGoodsInfo(activity, id);
                                } else if (type == 2 || type == 3) {
                                    Navigator.openGoodsBox(activity, id);
                                } else {
                                    ok = false;
                                }
                                break;
                            default:
                                ok = false;
                                break;
                        }
                        break;
                    case "ext":
                        switch (act) {
                            case "webview" :
                                Navigator.openWebView(activity, u, "");
                                break;
                            default:
                                ok = false;
                                break;
                        }
                        break;
                    case "int":
                        switch (act) {
                            case "pagejump" :
                                // Only the config, address and order pages are mapped; order opens
                                // the order list with type 0.
                                String page = uri.getQueryParameter("page");
                                if ("config".equals(page)) {
                                    Navigator.openSettings(activity);
                                } else if ("address".equals(page)) {
                                    Navigator.openAddressList(activity);
                                } else if ("order".equals(page)) {
                                    Navigator.openMyOrder(activity, 0);
                                } else {
                                    ok = false;
                                }
                                break;
                            default:
                                ok = false;
                                break;
                        }
                        break;
                    case "collections":
                        switch (act) {
                            case "intro" :
                                Navigator.openProductInfo(activity, id);
                                break;
                            default:
                                ok = false;
                                break;
                        }
                        break;
                    default:
                        ok = false;
                        break;
                }
            }
        } else {
            ok = false;
        }
        return ok;
    }

    /**
     * Converts the URL-safe alphabet back to standard Base64 (ab-c_d becomes ab+c/d) and decodes
     * the bytes with the platform default charset. If decoding returns null, the converted string
     * is returned instead. Null or empty input comes back unchanged.
     */
    public static String decodeUrlSafeBase64(String path) {
        if (!TextUtils.isEmpty(path)) {
            path = path.replace("-", "+").replace("_", "/");
            byte[] bytes = Base64Util.decode(path);
            if (bytes != null) {
                path = new String(bytes);
            }
        }
        return path;
    }
}
