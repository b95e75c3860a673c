package config;

/**
 * The placeholder page of the older screens.
 */
public class ApiUrls {

    // Shown in the description WebView until the real HTML arrives.
    public static final String PLACEHOLDER_HTML = "<html><body></body></html>";
}
