package app.core;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import okhttp3.OkHttpClient;

final class SpidClientInitializer extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {
    public static final SpidClientInitializer INSTANCE = new SpidClientInitializer();

    @Override
    public final OkHttpClient invoke() {
        App app = App.instance;
        OkHttpClient client = app.getConfig();
        // interceptors() must hold at least one element. With an empty list the insert index is -1 and add
        // fails.
        OkHttpClient.Builder configBuilder = client.newBuilder();
        // inserted just before the last interceptor
        configBuilder.interceptors().add(configBuilder.interceptors().size() - 1, new AdditionalCookieInterceptor());
        return configBuilder.build();
    }

    SpidClientInitializer() {
        super(0);
    }
}
