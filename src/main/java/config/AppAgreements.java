package config;

import java.net.URI;

import http.HeaderUtils;

/**
 * Built-in H5 pages on the config URL's host, used when the remote config names none.
 */
public final class AppAgreements {

    private AppAgreements() {
    }

    private static String onConfigHost(String path) {
        return URI.create(HeaderUtils.getConfigUrl()).resolve(path).toString();
    }

    public static String aboutUrl() {
        return onConfigHost("/h5/about");
    }

    public static String getAddressUrl() {
        return onConfigHost("/h5/address");
    }

    public static String defaultPrivacyUrl() {
        return onConfigHost("/h5/privacy");
    }

    public static String defaultServiceAgreementUrl() {
        return onConfigHost("/h5/service");
    }
}
