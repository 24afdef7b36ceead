/*
 * Adds an extra cookie string, read from stored preferences, to each request passing through this
 * OkHttp interceptor, next to the cookies the WebView CookieManager holds for the request URL. A
 * static broadcast flag picks which of two stored values is read. The merged string replaces any
 * Cookie header on the request before it goes down the chain.
 */
package app.core;

import android.text.TextUtils;
import android.webkit.CookieManager;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.Serializable;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class AdditionalCookieInterceptor implements Interceptor {
    @Override
    public final Response intercept(Chain chain) throws IOException {
        String additionalCookie;
        Request req = chain.request();
        CookieManager cm = CookieManager.getInstance();
        String cookie = cm.getCookie(req.url().toString());

        if (SpidClientHolder.fromBroadcast) {
            additionalCookie = PrefsStore.getValue("com.e_i.bad.ADDITIONAL_BROADCAST_COOKIE",
                    TypeToken.get(String.class), null);
        } else {
            additionalCookie = PrefsStore.getValue("com.e_i.bad.ADDITIONAL_COOKIE",
                    TypeToken.get(String.class), null);
        }

        // If both are present they are joined, e.g. "a=1" and "b=2" give "a=1; b=2". If only the
        // extra value is set, it is used alone. Otherwise the WebView cookie is kept as is.
        if (!TextUtils.isEmpty(additionalCookie) && !TextUtils.isEmpty(cookie)) {
            cookie = cookie + "; " + additionalCookie;
        } else if (!TextUtils.isEmpty(additionalCookie)) {
            cookie = additionalCookie;
        }

        // With neither source set, cookie is still null and the request goes on unchanged.
        if (cookie != null) {
            Request.Builder builder = req.newBuilder();
            req = builder.header("Cookie", cookie).build();
        }

        return chain.proceed(req);
    }
}
