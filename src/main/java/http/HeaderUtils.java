package http;

import java.util.HashMap;
import java.util.Map;

/**
 * Request headers and the bootstrap config URL. The config URL is the only fixed entry point:
 * every other endpoint comes from the config document.
 */
public class HeaderUtils {

    /**
     * Returns a new mutable map, so callers may add entries such as Authorization.
     */
    public static Map<String, String> createHeaders(String contentType) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", contentType);
        return headers;
    }

    /**
     * Reads the setting config_url; runs and tests set it to the stand-in server on this machine.
     */
    public static String getConfigUrl() {
        return System.getProperty("config_url", "http://127.0.0.1:8080/config");
    }
}
