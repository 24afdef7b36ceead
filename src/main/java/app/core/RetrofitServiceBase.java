/*
 * Builds a Retrofit instance for one service base URL. It combines an RxJava 2 call adapter, a
 * converter from createConverterFactory, and a copy of the application's shared OkHttpClient
 * extended with default headers. Subclasses change the converter or the headers by overriding
 * createConverterFactory and defaultHeaders. createRetrofit calls both each time, so every call
 * yields a new Retrofit over a new client derived from the shared one. The header interceptor is
 * placed ahead of any logging interceptor, so the logged request is the rewritten one.
 */
package app.core;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class RetrofitServiceBase {

    /**
     * createRetrofit appends '/', so a value ending in /api becomes /api/, which Retrofit needs
     * for relative endpoint paths to resolve beneath it.
     */
    private final String url;

    public RetrofitServiceBase(String url) {
        // A null url fails here at construction instead of later inside createRetrofit.
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    public final Retrofit createRetrofit() {

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        CallAdapter.Factory callAdapterFactory =
                (CallAdapter.Factory) RxJava2CallAdapterFactory.create();
        Objects.requireNonNull(callAdapterFactory, "factory == null");
        retrofitBuilder.addCallAdapterFactory(callAdapterFactory);

        //Set the URL
        String baseUrl = new StringBuilder().append(this.url).append('/').toString();
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        // HttpUrl.get throws IllegalArgumentException when the string is not a valid http or https
        // URL.
        Retrofit.Builder builder2 = retrofitBuilder.baseUrl(HttpUrl.get(baseUrl));

        //Set the Converter factory
        Converter.Factory converterFactory = createConverterFactory();
        Objects.requireNonNull(converterFactory, "factory == null");
        builder2.addConverterFactory(converterFactory);

        App application = App.application;
        Intrinsics.checkNotNullExpressionValue(application, "EIApplication.getApplication()");
        final OkHttpClient httpClient = application.getConfig();
        Intrinsics.checkNotNullExpressionValue(httpClient,
                "EIApplication.getApplication().okHttpClient");
        // newBuilder shares the original client's connection pool and dispatcher, and interceptors
        // added to it leave the shared client unchanged.
        OkHttpClient.Builder httpConfigBuilder = httpClient.newBuilder();

        Headers headers = defaultHeaders().build();
        // only add the interceptor when there is at least one header
        if (headers.size() > 0) {
            addHeadersInterceptor(httpConfigBuilder, headers);
        }

        OkHttpClient okHttpClient = httpConfigBuilder.build();
        Objects.requireNonNull(okHttpClient, "client == null");
        Call.Factory callFactory = okHttpClient;
        // OkHttpClient implements Call.Factory, so the built client serves directly as Retrofit's
        // call factory.
        Objects.requireNonNull(callFactory, "factory == null");
        builder2.callFactory(callFactory);

        // build() adds Retrofit's built-in converters before the configured ones and its default
        // call adapters after them, and fails without a base URL.
        Retrofit retrofit = builder2.build();
        Intrinsics.checkNotNullExpressionValue(retrofit,
                "Retrofit\n               \u2026\n                .build()");
        return retrofit;
    }

    /**
     * @return {@link GsonConverterFactory} by default
     */
    protected Converter.Factory createConverterFactory() {
        // Use the shared Gson parser for the converter
        Gson gson = GsonParser.getGson();
        if (gson == null) {
            throw new NullPointerException("gson == null");
        }
        // The converter uses the single Gson from GsonParser, so its registered type adapters also
        // apply to request and response bodies.
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        Intrinsics.checkNotNullExpressionValue(converterFactory,
                "GsonConverterFactory.cre\u2026NUtils.getEIGsonParser())");
        return converterFactory;
    }

    /**
     * Returns a fresh builder on each call, so an override can add to the result of super without
     * affecting other instances. By default it only asks for JSON.
     */
    public Headers.Builder defaultHeaders() {
        Headers.Builder localBuilder = new Headers.Builder();
        localBuilder.add("Accept", "application/json");
        return localBuilder;
    }

    private static void addHeadersInterceptor(OkHttpClient.Builder httpConfigBuilder,
                                              final Headers headers) {

        // The header set is captured when the client is built, so a later change to defaultHeaders
        // never reaches clients that already exist.
        final Interceptor interceptor = (Interceptor)new Interceptor() {
            @Override
            public final Response
            intercept(Chain chain) throws IOException {
                Intrinsics.checkNotNullParameter(chain, "chain");
                Request request = chain.request();
                Request.Builder newRequestBuilder = request.newBuilder();
                Headers paramHeaders = headers;
                Intrinsics.checkNotNullParameter(paramHeaders, "headers");
                Headers.Builder localBuilder = new Headers.Builder();
                localBuilder.addAll(paramHeaders);
                // replaces all headers of the request with the default headers
                newRequestBuilder.headers(localBuilder.build());
                Request newRequest = newRequestBuilder.build();
                Response response = chain.proceed(newRequest);
                return response;
            }
        };
        Collection<Interceptor> interceptors = (Collection<Interceptor>)httpConfigBuilder.interceptors();

        final Collection destination = new ArrayList();
        Iterator iterator = ( interceptors).iterator();
        while (true) {
            while (iterator.hasNext()) {
                Object element = null;
                element = iterator.next();
                Interceptor it = (Interceptor) element;
                // Only HttpLoggingInterceptor instances are collected, and only the first one is
                // moved.
                if (it instanceof HttpLoggingInterceptor) {
                    destination.add(element);
                }
            }
            break;
        }

        @SuppressWarnings("unchecked") List list = (List)destination;
        Intrinsics.checkNotNullParameter(list, "$this$firstOrNull");
        HttpLoggingInterceptor loggingInterceptor =
                list.isEmpty() ? null : (HttpLoggingInterceptor) list.get(0);
        // the logging interceptor is moved behind the headers interceptor
        if (loggingInterceptor != null) {
            httpConfigBuilder.interceptors().remove(loggingInterceptor);
        }
        // Example: interceptors [A, Logging] become [A, Headers, Logging], and [A] becomes [A,
        // Headers].
        Intrinsics.checkNotNullParameter(interceptor, "interceptor");
        ((Collection) httpConfigBuilder.interceptors()).add(interceptor);

        if (loggingInterceptor != null) {
            httpConfigBuilder.interceptors().add(loggingInterceptor);
        }
    }

}
