package app.core;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * Factory class to make the http client
 */
public final class HttpClientFactory {
	public static HttpClient client;
	public static HttpClient streamingClient;
	public static HashMap<String, String> defaultHeaders;
	public String userName;
	public String password;

	public HttpClientFactory() {
	}

	/**
	 * A header whose name or value is rejected is skipped silently instead of failing client
	 * creation.
	 */
	private static void addHeaders(final HttpClient.HttpConfigBuilder config, final HashMap<String, String> headers) {
		HeaderMap.Builder newHeaders = new HeaderMap.Builder();
		for (String key : headers.keySet()) {
			try {
				newHeaders.add(key, headers.get(key));
				headers.get(key);
			} catch (IllegalArgumentException exception) {
				// a header with an invalid name or value is skipped
			}

		}
		config.headers(new HeaderMap(CollectionUtil.toArray(newHeaders.namesAndValues)));
	}

	/**
	 * Create an http client
	 */
	public static HttpClient createClient(final HashMap<String, String> headers) {
		HttpClient.HttpConfigBuilder config = new HttpClient.HttpConfigBuilder();
		config.interceptors.add(new CookieInterceptor());
		if (headers != null) {
			addHeaders(config, headers);
		}

		// Connect timeout is 20 s; read and write timeouts are 40 s.
		config.connectTimeout = DurationChecks.checkDuration("timeout", 20000L, TimeUnit.MILLISECONDS);
		config.readTimeout = DurationChecks.checkDuration("timeout", 40000L, TimeUnit.MILLISECONDS);
		config.writeTimeout = DurationChecks.checkDuration("timeout", 40000L, TimeUnit.MILLISECONDS);
		config.connectionPool = new ConnectionPool(2L, TimeUnit.SECONDS);
		return new HttpClient(config);
	}

	public HttpClientFactory(String userName, String password) {
		this.userName = userName;
		this.password = password;
	}
}
