package app.core;

/**
 * URL helpers of the SPID requests.
 */
public final class ArrayUtil {

    private ArrayUtil() {
    }

    /**
     * The base URL ending with one '/', so that a relative path can follow it; null stays null.
     */
    public static String normalizeUrl(String url) {
        if (url == null || url.endsWith("/")) {
            return url;
        }
        return url + "/";
    }
}
