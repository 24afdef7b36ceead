/*
 * Token-authenticated request client that exposes a PfmService and emits the Single assigned to
 * its field. getApi reuses one Retrofit service kept in the shared RecentCache and builds it with
 * this client's Retrofit only on a cache miss. createConverterFactory gives that Retrofit a Gson
 * set up with the GsonParser adapters plus the Money and DateValue serializers. The single field
 * must be assigned before createObservable is called.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.Single;
import okhttp3.Headers;
import retrofit2.Converter;
import retrofit2.converter.gson.GsonConverterFactory;

public final class UserApiClient extends TokenAuthRequest {
    public Single<?> single;
    public final String userId;

    /**
     * The cache key is the PfmService class name alone, not the url or token. While the entry
     * stays in the LRU cache, every client returns the same service instance.
     */
    public final PfmService getApi() {
        Object cached;
        RecentCache recentCache = RecentCache.INSTANCE;
        LruCacheHolder cache = RecentCache.cache;
        String name = PfmService.class.getName();
        Intrinsics.checkExpressionValueIsNotNull(name, "T::class.java.name");
        cached = cache.lruCache.get(new EntityId(name));
        // An entry of another type under that key is treated as a miss and overwritten below.
        if (!(cached instanceof PfmService)) {
            cached = null;
        }
        PfmService pfmService = (PfmService) cached;
        if (pfmService == null) {
            pfmService = createRetrofit().create(PfmService.class);
            RecentCache recentCache2 = RecentCache.INSTANCE;
            Intrinsics.checkExpressionValueIsNotNull(pfmService, "api");
            LruCacheHolder cache2 = RecentCache.cache;
            String name2 = PfmService.class.getName();
            Intrinsics.checkExpressionValueIsNotNull(name2, "T::class.java.name");
            cache2.lruCache.put(new EntityId(name2), pfmService);
        }
        return pfmService;
    }

    @Override
    public final Single<? extends Object> createObservable() {
        Single<?> single = this.single;
        if (single == null) {
            // Throws UninitializedPropertyAccessException when single was never assigned.
            Intrinsics.throwUninitializedPropertyAccessException("single");
        }
        return single;
    }

    @Override
    public final Headers.Builder defaultHeaders() {
        return super.defaultHeaders();
    }

    @Override
    public final Converter.Factory createConverterFactory() {
        GsonBuilder builder = new GsonBuilder();
        for (Map.Entry<Type, Object> entry : GsonParser.adapters.entrySet()) {
            builder.registerTypeAdapter(entry.getKey(), entry.getValue());
        }
        // Gson gives later registrations for the same type priority. These two therefore override
        // any Money or DateValue entry from GsonParser.adapters.
        builder.registerTypeAdapter((Type) Money.class, new MoneySerializer());
        builder.registerTypeAdapter((Type) DateValue.class, new DateSerializer());
        builder.disableHtmlEscaping();
        Gson gson = builder.create();
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        GsonConverterFactory factory = GsonConverterFactory.create(gson);
        Intrinsics.checkExpressionValueIsNotNull(factory, "GsonConverterFactory.create(gsonBuilder.create())");
        return (Converter.Factory) factory;
    }

    public UserApiClient(String url, String userId, String token) {
        // url and token reach the parent constructor before the null checks below run.
        super(url, token);
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(userId, "userId");
        Intrinsics.checkParameterIsNotNull(token, "token");
        // userId is stored but is not used by any code in this class.
        this.userId = userId;
    }
}
