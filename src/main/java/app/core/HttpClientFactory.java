/*
 * Builds OkHttp clients that send every request through a cookie interceptor and, optionally, a
 * fixed set of headers, with set timeouts and a small connection pool. createClient is the entry
 * point. addHeaders reads the header map once, drops the invalid entries, and installs an
 * interceptor that copies the kept headers onto each outgoing request.
 */
package app.core;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ConnectionPool;

/**
 * Factory class to make the http client
 */
public final class HttpClientFactory {
	public static OkHttpClient client;
	public static OkHttpClient streamingClient;
	public static HashMap<String, String> defaultHeaders;
	public String userName;
	public String password;

	public HttpClientFactory() {
	}

	private static void addHeaders(final OkHttpClient.Builder config, final HashMap<String, String> headers) {
		Headers.Builder newHeaders = new Headers.Builder();
		for (String key : headers.keySet()) {
			try {
				newHeaders.add(key, headers.get(key));
				headers.get(key);
			} catch (IllegalArgumentException exception) {
				// a header with an invalid name or value is skipped
			}

		}
		// The headers are added to every request sent through the client.
		final Headers defaultHeaders = newHeaders.build();
		// The Headers object is built before the interceptor is created, so later changes to the
		// map do not reach a client that is already built.
		config.addInterceptor(chain -> {
			Request.Builder request = chain.request().newBuilder();
			for (int i = 0; i < defaultHeaders.size(); i++) {
				// addHeader appends rather than replaces, so a request that already carries one of
				// these names is sent with both values.
				request.addHeader(defaultHeaders.name(i), defaultHeaders.value(i));
			}
			return chain.proceed(request.build());
		});
	}

	/**
	 * Create an http client
	 */
	public static OkHttpClient createClient(final HashMap<String, String> headers) {
		OkHttpClient.Builder config = new OkHttpClient.Builder();
		// Interceptors run in the order they are added, so the cookie interceptor is outermost and
		// runs before the header interceptor.
		config.interceptors().add(new CookieInterceptor());
		if (headers != null) {
			addHeaders(config, headers);
		}

		config.connectTimeout(20000L, TimeUnit.MILLISECONDS);
		config.readTimeout(40000L, TimeUnit.MILLISECONDS);
		config.writeTimeout(40000L, TimeUnit.MILLISECONDS);
		// Keeps at most 5 idle connections, each evicted after 2 seconds of idleness.
		config.connectionPool(new ConnectionPool(5, 2L, TimeUnit.SECONDS));
		return config.build();
	}

	public HttpClientFactory(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}
}
