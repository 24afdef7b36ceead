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
import java.util.concurrent.Executor;

/**
 * Builds a Retrofit instance for one base url on top of the application's shared OkHttpClient.
 */
public abstract class RetrofitServiceBase {

    private final String url;

    public RetrofitServiceBase(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    public final Retrofit createRetrofit() {

        final Retrofit.Builder retrofitBuilder = new Retrofit.Builder();

        CallAdapter.Factory callAdapterFactory =
                (CallAdapter.Factory) new BuiltInCallAdapterFactory();
        Objects.requireNonNull(callAdapterFactory, "factory == null");
        // Added before the default factories that are appended at build time. Retrofit uses the
        // first factory that handles a return type, so this one wins.
        retrofitBuilder.callAdapterFactories.add(callAdapterFactory);

        //Set the URL
        String baseUrl = new StringBuilder().append(this.url).append('/').toString();
        Objects.requireNonNull(baseUrl, "baseUrl == null");
        Retrofit.Builder builder2 = retrofitBuilder.baseUrl(HttpUrl.get(baseUrl));

        //Set the Converter factory
        Converter.Factory converterFactory = createConverterFactory();
        Objects.requireNonNull(converterFactory, "factory == null");
        // Ends up after BuiltInConverters, so the built-in body types are handled before Gson sees
        // them.
        builder2.converterFactories.add(converterFactory);

        BaseApplication application = BaseApplication.application;
        Intrinsics.checkNotNullExpressionValue(application, "EIApplication.getApplication()");
        final OkHttpClient httpClient = application.getOkHttpClient();
        Intrinsics.checkNotNullExpressionValue(httpClient,
                "EIApplication.getApplication().okHttpClient");
        OkHttpClient.Builder httpConfigBuilder = new OkHttpClient.Builder(httpClient);

        Headers headers = defaultHeaders().build();
        // only add the interceptor when there is at least one header
        if (headers.namesAndValues.length / 2 > 0) {
            addHeadersInterceptor(httpConfigBuilder, headers);
        }

        OkHttpClient okHttpClient = new OkHttpClient(httpConfigBuilder);
        Objects.requireNonNull(okHttpClient, "client == null");
        Call.Factory callFactory = okHttpClient;
        Objects.requireNonNull(callFactory, "factory == null");
        builder2.callFactory = callFactory;

        Retrofit retrofit;
        if (builder2.baseUrl == null) {
            throw new IllegalStateException("Base URL required.");
        } else {
            Call.Factory callFactory2 = builder2.callFactory;
            if (callFactory2 == null) {
                callFactory2 = new OkHttpClient();
            }
            callFactory = callFactory2;
            Executor callbackExecutor = builder2.platform.defaultCallbackExecutor();
            // Configured call adapter factories come first, then the platform defaults.
            List callAdapters = new ArrayList<>(builder2.callAdapterFactories);
            Platform platform = builder2.platform;
            DefaultCallAdapterFactory defaultCallAdapterFactory =
                    new DefaultCallAdapterFactory(callbackExecutor);
            if (platform.hasJava8Types) {
                callAdapters.addAll(Arrays.asList(
                        new CallAdapter.Factory[]{CompletableFutureCallAdapterFactory.INSTANCE,
                                defaultCallAdapterFactory}));
            } else {
                CallAdapter.Factory[] factories = new CallAdapter.Factory[1];
                factories[0] = defaultCallAdapterFactory;
                callAdapters.add(factories[0]);
            }
            // The capacity counts the configured converters, BuiltInConverters, and
            // OptionalConverterFactory when Java 8 types are present.
            List converters = new ArrayList(
                    builder2.converterFactories.size() + 1 + (platform.hasJava8Types ? 1
                            : 0));
            // Order matters: built-in converters first, then the configured ones, then the
            // optional-type converter last.
            converters.add(new BuiltInConverters());
            converters.addAll(builder2.converterFactories);
            if (platform.hasJava8Types) {
                converters.addAll(Collections.singletonList(OptionalConverterFactory.INSTANCE));
            } else {
                converters.addAll(Collections.emptyList());
            }
            HttpUrl httpBaseUrl = builder2.baseUrl;
            // Both lists are wrapped so the built Retrofit's factory lists can't be changed
            // afterwards.
            List unmodifiableConverters = Collections.unmodifiableList(converters);
            retrofit = new Retrofit(callFactory, httpBaseUrl, unmodifiableConverters,
                    Collections.unmodifiableList(callAdapters), false);
        }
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
        GsonConverterFactory converterFactory = new GsonConverterFactory(gson);
        Intrinsics.checkNotNullExpressionValue(converterFactory,
                "GsonConverterFactory.cre\u2026NUtils.getEIGsonParser())");
        return converterFactory;
    }

    /**
     * Subclasses may extend the returned builder. Only these headers reach the server, because the
     * headers interceptor replaces all request headers with them.
     */
    public Headers.Builder defaultHeaders() {
        Headers.Builder localBuilder = new Headers.Builder();
        localBuilder.auX("Accept", "application/json");
        return localBuilder;
    }

    private static void addHeadersInterceptor(OkHttpClient.Builder httpConfigBuilder,
                                              final Headers headers) {

        final Interceptor interceptor = (Interceptor)new Interceptor() {
            @Override
            public final Response
            intercept(Chain chain) throws IOException {
                Intrinsics.checkNotNullParameter(chain, "chain");
                Request request = chain.request();
                Request.Builder newRequestBuilder = new Request.Builder(request);
                Headers paramHeaders = headers;
                Intrinsics.checkNotNullParameter(paramHeaders, "headers");
                // A fresh builder for each request, so the shared headers instance is only read.
                Headers.Builder localBuilder = new Headers.Builder();
                Collection<String> namesAndValues = (Collection) localBuilder.namesAndValues;
                String[] elements = paramHeaders.namesAndValues;
                Intrinsics.checkNotNullParameter(namesAndValues, "$this$addAll");
                Intrinsics.checkNotNullParameter(elements, "elements");
                Intrinsics.checkNotNullParameter(elements, "$this$asList");

                List elementList = Arrays.asList(elements);
                Intrinsics.checkNotNullExpressionValue(elementList,
                        "ArraysUtilJVM.asList(this)");
                namesAndValues.addAll((Collection) elementList);
                // replaces all headers of the request with the default headers
                newRequestBuilder.headers = localBuilder;
                Request newRequest = newRequestBuilder.build();
                Response response = chain.proceed(newRequest);
                return response;
            }
        };
        Collection<Interceptor> interceptors = (Collection<Interceptor>)httpConfigBuilder.interceptors;

        final Collection destination = new ArrayList();
        Iterator iterator = ( interceptors).iterator();
        while (true) {
            while (iterator.hasNext()) {
                Object element = null;
                element = iterator.next();
                Interceptor it = (Interceptor) element;
                // Only LoggingInterceptor instances are collected, and only the first one is
                // moved.
                if (it instanceof LoggingInterceptor) {
                    destination.add(element);
                }
            }
            break;
        }

        @SuppressWarnings("unchecked") List list = (List)destination;
        Intrinsics.checkNotNullParameter(list, "$this$firstOrNull");
        LoggingInterceptor loggingInterceptor =
                list.isEmpty() ? null : (LoggingInterceptor) list.get(0);
        // the logging interceptor is moved behind the headers interceptor
        if (loggingInterceptor != null) {
            // Application interceptors run in list order. Removing the logger and adding it back
            // after the headers interceptor lets it see the rewritten request.
            httpConfigBuilder.interceptors.remove(loggingInterceptor);
        }
        Intrinsics.checkNotNullParameter(interceptor, "interceptor");
        ((Collection)((OkHttpClient.Builder) httpConfigBuilder).interceptors).add(interceptor);

        if (loggingInterceptor != null) {
            httpConfigBuilder.interceptors.add(loggingInterceptor);
        }
    }

}
