/*
 * Expires, in the WebView cookie store, each cookie named in a cookie string for one URL. Failures
 * are reported rather than thrown.
 */
package app.core;

import android.webkit.CookieManager;

import java.net.HttpCookie;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class CookieCleaner {
    public static final CookieCleaner INSTANCE = new CookieCleaner();

    private CookieCleaner() {
    }

    public static void clearCookies(String cookies, String url) {
        Intrinsics.checkNotNullParameter(cookies, "cookies");
        Intrinsics.checkNotNullParameter(url, "url");
        try {
            CookieManager instance = CookieManager.getInstance();
            List<HttpCookie> parse = HttpCookie.parse(cookies);
            Intrinsics.checkNotNullExpressionValue(parse, "HttpCookie.parse(cookies)");
            for (HttpCookie httpCookie : parse) {
                Intrinsics.checkNotNullExpressionValue(httpCookie, "cookie");
                // An empty value with Max-Age=0 expires the cookie; for example "session=abc"
                // becomes "session=; Max-Age=0;".
                String expiredCookie = httpCookie.getName() + "=; Max-Age=0;";
                // No expiry is written while the store holds no cookies for this URL.
                if (instance.getCookie(url) != null) {
                    instance.setCookie(url, expiredCookie);
                }
            }
        } catch (Exception e) {
            // Malformed input makes HttpCookie.parse throw before the loop, and that lands here
            // too.
            Analytics.sendErrorReport("Unable to delete cookie for " + url, ReportLevel.ERROR, e);
        }
    }
}
