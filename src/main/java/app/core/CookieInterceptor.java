/*
 * Bridges Android's shared CookieManager with OkHttp. Before a request goes out, any cookies the
 * manager holds for its URL are set as the Cookie header. After the response arrives, each
 * Set-Cookie value is stored back under the same URL, so cookies carry over between calls and
 * match the platform store.
 */
package app.core;

import android.webkit.CookieManager;

import java.io.IOException;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

public final class CookieInterceptor implements Interceptor {

    @Override
    public final Response intercept(Chain chain) throws IOException {

        Request httpRequest = chain.request();

        // Add the cookies stored for this URL
        CookieManager cookieManager = CookieManager.getInstance();
        final String cookie = cookieManager.getCookie(httpRequest.url().toString());
        if (cookie != null) {
            Request.Builder requestBuilder = httpRequest.newBuilder();
            // header() replaces any Cookie header the request already carried instead of adding a
            // second one.
            requestBuilder.header("Cookie", cookie);
            httpRequest = requestBuilder.build();
        }

        // process request
        Response response = chain.proceed(httpRequest);

        // set received cookie(s).
        for (String cookieString : response.headers("Set-Cookie")) {
            if (cookieString != null)  {
                cookieManager.setCookie(httpRequest.url().toString(), cookieString);
            }
        }

        return response;
    }
}
