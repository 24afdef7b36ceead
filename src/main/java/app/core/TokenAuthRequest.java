/*
 * Base for requests that carry a fixed token. Every header set built by defaultHeaders gets an
 * Authorization header holding the token exactly as given, and subclasses supply the call as a
 * Single through createObservable.
 */
package app.core;

import okhttp3.Headers;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;

public abstract class TokenAuthRequest extends RetrofitServiceBase implements RequestErrorHandler {
    private final String token;

    public abstract Single<? extends Object> createObservable();

    @Override
    public Headers.Builder defaultHeaders() {
        Headers.Builder builder = super.defaultHeaders();
        builder.add("Authorization", this.token);
        return builder;
    }

    public TokenAuthRequest(String url, String token) {
        super(url);
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(token, "token");
        this.token = token;
    }
}
