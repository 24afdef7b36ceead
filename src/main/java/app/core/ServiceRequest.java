/*
 * Base class for one HTTP web service call built on OkHttp. Subclasses supply the path prefix,
 * method, response parser and response kind, and callers add parameters and headers. execute()
 * builds the request, then runs it on the calling thread or enqueues it with this object as the
 * callback; prepareCall() builds it for callers that run the call themselves. Responses go to a
 * DownloadStrategy and every failure goes through handleException. finish() clears the running
 * flag, notifies the listeners and empties the parameter list. For asynchronous calls, listener
 * callbacks are posted through a Handler created on the thread that called execute.
 */
package app.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.ei.webservice.exceptions.ConnectionException;
import com.ei.webservice.exceptions.NetworkException;
import com.ei.webservice.exceptions.WebServiceException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.acra.ACRA;
import org.xml.sax.InputSource;
import kotlin.jvm.functions.Function1;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class ServiceRequest implements okhttp3.Callback {
	protected static final MediaType MEDIA_TYPE_URL_ENCODED_UTF8 = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");

	/**
	 * Charset forced on the response, or null to use the one announced by the response.
	 */
	protected String getEncodingOverride() {
		return null;
	}

	public enum HttpMethod {
		GET, POST, PUT, DELETE;
	}

	final List<Pair<String, String>> headerParameters = new ArrayList<Pair<String, String>>();
	/**
	 * When true, adds "connection: close" to the request and keeps handleException from sending
	 * the error to the listener.
	 */
	boolean disconnect;
	/**
	 * If true, failed calls are not reported to the error listeners.
	 */

	protected boolean dontNotifyError = false;
	/**
	 * Handler for asynchronous mode, posting the listener notifications (onStart, onFinish and onError) on the thread
	 * that called execute(). Null for synchronous calls, meaning all callbacks are run in the request thread.
	 */

	public Handler publishHandler = null;
	/**
	 * If true, ignore multiple calls to execute()
	 */

	public boolean running = false;

	/**
	 * May be null; every notification then falls back to a NoopServiceCallListener.
	 */
	public final WebServiceListener wsListener;

	/**
	 * Path read by buildUrl; when getRequestPath returns null it must already be a complete URL.
	 */
	public String url;
	public final List<RequestParameter> requestParameters;
	private final List<Pair<String, String>> optionalUrlParameters;
	/**
	 * Pairs of resource name and id that buildUrl splices into the path.
	 */
	private final List<Pair<String, String>> resourcesIds;
	/**
	 * Set by execute or prepareCall; null before either one has run.
	 */
	public Call call;
	/**
	 * Header fields of the last response received.
	 */
	Headers responseHeaderFields;
	/**
	 * HTTP code of the last response received.
	 */
	int responseHttpCode;

	/**
	 * True runs the HTTP exchange on the calling thread with no Handler; false enqueues it and
	 * posts the callbacks through a Handler.
	 */
	private boolean synchronousCall = false;

	/**
	 * Read by ServiceResultCallback: when TRUE, a response without the header isRH7 set to "true"
	 * is turned into an error.
	 */
	protected Boolean requiresRh7Migration() {
		return Boolean.FALSE;
	}

	/**
	 * Prefix used by buildUrl; null makes buildUrl treat url as a complete URL.
	 */
	protected abstract String getRequestPath();

	public ServiceRequest(String path, WebServiceListener webServiceListener, boolean synchronousCall) {
		this.wsListener = webServiceListener;
		this.url = path;
		this.synchronousCall = synchronousCall;
		disconnect = false;
		requestParameters = new ArrayList<RequestParameter>();
		optionalUrlParameters = new ArrayList<Pair<String, String>>();
		resourcesIds = new ArrayList<Pair<String, String>>();
	}

	/**
	 * Returns http client for this service call
	 */
	public OkHttpClient getHttpClient() {
		// Returns the client configured on the application; an override changes the client used by
		// both execute and prepareCall.
		return App.instance.getConfig();
	}

	public final List<Pair<String, String>> getHeaderParameters() {
		return headerParameters;
	}


	public ServiceRequest(String path, WebServiceListener webServiceListener) {
		this(path, webServiceListener, false);
	}

	/**
	 * Add the mandatory "_media" request parameter.
	 */
	public void addMediaParameter() {
		// Runs on every execute and prepareCall. Repeated runs add it again, and applyFilters then
		// keeps one entry per name.
		requestParameters.add(new RequestParameter("_media", "AN"));
	}

	/**
	 * Add a header to this client.
	 *
	 * @param parameter Name of the parameter
	 * @param value     Value of the parameter
	 */
	public final void addHeader(final String parameter, final Object value) {
		// A null value is stored as null rather than converted with toString.
		if (value == null) {
			headerParameters.add(new Pair<String, String>(parameter, null));
		} else {
			headerParameters.add(new Pair<String, String>(parameter, value.toString()));
		}
	}

	protected void addDefaultHeaders() {
		headerParameters.add(new Pair<String, String>("Accept", "text/html,application/xml,application/json"));
	}

	protected MediaType getMediaType() {
		return MEDIA_TYPE_URL_ENCODED_UTF8;
	}

	/**
	 * Produces a string of the form "AndroidVersion:<release>;Model:<model>;AppVersion:<version
	 * name>".
	 */
	public String getUserAgent() {
		return "AndroidVersion:" + Build.VERSION.RELEASE + ";" +
				"Model:" + Build.MODEL + ";" +
				"AppVersion:" + AppInfo.instance.getVersionName(App.instance);
	}

	public abstract boolean isBinaryResponse();

	public static Integer getDefaultInteger() {
		return 1;
	}

	/**
	 * Builds the final URL from url, the prefix, the resource ids and the query parameters. The
	 * combined string must be an absolute http or https URL for HttpUrl.parse.
	 */
	public HttpUrl buildUrl() {
		String fullPrefix = getRequestPath();
		String path = url;
		String newUrl = null;

		final int lastSlashIndex = path.lastIndexOf("/");
		final List<Pair<String, String>> ids = resourcesIds;
		if (fullPrefix == null) {
			if (lastSlashIndex != -1 && !ids.isEmpty()) {
				newUrl = path.substring(0, lastSlashIndex);
				String currentId = null;
				for (Pair<String, String> param : ids) {
					newUrl = newUrl.concat("/")
							.concat(param.first)
							.concat("/")
							.concat(param.second);
					currentId = param.first;
				}

				if (!path.substring(lastSlashIndex + 1).equals(currentId)) {
					newUrl = newUrl.concat(path.substring(lastSlashIndex));
				}

				path = newUrl;
			}
		} else {
			if (ids.isEmpty()) {
				path = fullPrefix.concat(path);
			} else {
				String urlParams = null;
				// The query part is split off so that only the path is broken into segments; the
				// query is added back unchanged at the end.
				final int queryParamsIndex = path.indexOf("?");
				if (queryParamsIndex == 0) {
					urlParams = path;
					path = "";
				} else if (queryParamsIndex > 0) {
					urlParams = path.substring(queryParamsIndex);
					path = path.substring(0, queryParamsIndex);
				}

				List<String> pathSegments = new ArrayList<String>();
				for (String segment : TextUtils.split(path, "/")) {
					if (!TextUtils.isEmpty(segment)) {
						pathSegments.add(segment);
					}
				}
				// Ids are handled from last to first. When the id's name is already a segment, its
				// value is inserted right after it; otherwise the name and value are put at the
				// front. For example, "items" with [(shop, 7), (user, 3)] becomes [user, 3, items]
				// and then [shop, 7, user, 3, items], which keeps the ids in their listed order.
				for (int i = ids.size() - 1; i >= 0; i--) {
					Pair<String, String> param = ids.get(i);
					final int index = pathSegments.indexOf(param.first);
					if (index >= 0) {
						pathSegments.add(index + 1, param.second);
					} else {
						pathSegments.add(0, param.first);
						pathSegments.add(1, param.second);
					}
				}

				// Empty segments were dropped earlier, so leading or repeated slashes in the path
				// do not survive the join.
				newUrl = fullPrefix.concat("/").concat(TextUtils.join("/", pathSegments));
				if (urlParams != null) {
					newUrl = newUrl.concat(urlParams);
				}
				path = newUrl;
			}
		}

		HttpUrl httpUrl = HttpUrl.parse(path);
		List<Pair<String, String>> optionalUrlParameters = this.optionalUrlParameters;
		// Of the four methods, OkHttp permits no request body only for GET. A GET carries the
		// request parameters in the query; the optional URL parameters are added for every method.
		if (!okhttp3.internal.http.HttpMethod.permitsRequestBody(getMethod().toString()) || (optionalUrlParameters != null && !optionalUrlParameters.isEmpty())) {
			HttpUrl.Builder builder = httpUrl.newBuilder();
			if (!okhttp3.internal.http.HttpMethod.permitsRequestBody(getMethod().toString())) {
				for (RequestParameter parameter : requestParameters) {
					// Parameters with an empty name, or with a null, empty or non-String value
					// (file parts have a null value), are left out of the query.
					if (parameter.name != null && parameter.name.length() != 0
							&& parameter.value != null && parameter.value instanceof String && ((String) parameter.value).length() != 0) {
						builder.addQueryParameter(parameter.name, (String) parameter.value);
					}
				}
			}
			if (optionalUrlParameters != null && !optionalUrlParameters.isEmpty()) {
				for (Pair<String, String> parameter : optionalUrlParameters) {
					builder.addQueryParameter(parameter.first, parameter.second);
				}
			}
			httpUrl = builder.build();
		}
		return httpUrl;
	}


	public RequestBody buildBody() {
		// For every method but GET, all parameters are form-encoded and a null value is sent as an
		// empty string.
		boolean requiresRequestBody = okhttp3.internal.http.HttpMethod.permitsRequestBody(getMethod().toString());
		List<RequestParameter> parameters = this.requestParameters;

		RequestBody body = null;
		if (!requiresRequestBody) {
			body = null;
		} else if (parameters != null && !parameters.isEmpty()) {
			FormBody.Builder encodedSourceBuilder = new FormBody.Builder();
			for (RequestParameter parameter : parameters) {
				// Values must be Strings or null at this point, as addParameter stores them.
				encodedSourceBuilder.add(parameter.name, parameter.value == null ? "" : (String) parameter.value);
			}

			body = new BufferedResponseBody(encodedSourceBuilder.build(), getMediaType());
		} else {
			// With no parameters, POST and PUT get an empty body because OkHttp requires one for
			// them; DELETE gets none.
			body = okhttp3.internal.http.HttpMethod.requiresRequestBody(getMethod().toString()) ? RequestBody.create(null, new byte[0]) : null;
		}

		return body;
	}

	/**
	 * Check if that's possible to send a network request to the webservice
	 */
	private static boolean isNetworkAvailable() {
		// Tells only whether an active network is connected, not whether the server can be
		// reached.
		ConnectivityManager cm = (ConnectivityManager) App.instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Executes the service call.
	 *
	 * @param ignoreServerError if true, a failure is not reported to the error listeners.
	 */
	public final void executeWithNotify(boolean ignoreServerError) {
		// The flag stays set after this call, so it also applies to later executions of the same
		// object.
		dontNotifyError = ignoreServerError;
		execute();
	}

	/**
	 * Executes the service call and notifies the listener of its start, errors and end.
	 */
	public final void execute() {
		// Locking on the request makes the check and set of running atomic across concurrent
		// execute calls. A synchronous call runs its whole HTTP exchange while holding this lock.
		synchronized (this) {
			HttpUrl requestUrl = null;
			try {
				// ignore repeated calls while running
				if (running) {
					return;
				}
				if (!synchronousCall) {
					// new Handler() binds to the calling thread's Looper and throws if that thread
					// has none, so asynchronous execute needs a Looper thread.
					publishHandler = new Handler();
				}
				running = true;
				if (publishHandler != null) {
					publishHandler.post(new Runnable() {
						@Override
						public final void run() {
							(wsListener == null ? new NoopServiceCallListener() : wsListener).onStart2(ServiceRequest.this);
						}
					});
				} else {
					(wsListener == null ? new NoopServiceCallListener() : wsListener).onStart2(this);
				}
				// finish clears the parameters but not the headers, so a later execute adds the
				// Accept header again and applyFilters reduces it by name.
				addMediaParameter();
				addDefaultHeaders();
				applyFilters();
				// abort when the device has no network
				if (!isNetworkAvailable()) {
					// Reported through notifyError and finish(true) without going through
					// handleException, so no silent report is made for a missing network.
					notifyError(new NetworkException("Device has no network connectivity.", null), this);
					finish(true);
					return;
				}


				final Request.Builder requestBuilder = new Request.Builder();
				requestUrl = buildUrl();
				requestBuilder.url(requestUrl);
				for (final Pair<String, String> param : headerParameters) {
					requestBuilder.addHeader(param.first, param.second);
				}
				if (disconnect) {
					requestBuilder.addHeader("connection", "close");
				}
				requestBuilder.addHeader("User-Agent", getUserAgent());
				// The body has to match the method: OkHttp rejects a body on GET and requires one
				// on POST and PUT, which buildBody respects.
				requestBuilder.method(getMethod().name(), buildBody());
				call = getHttpClient().newCall(requestBuilder.build());
				// The synchronous path feeds the response, or the IOException, into the same
				// callbacks that the enqueued call would reach.
				if (synchronousCall) {
					try {
						onResponse(call, call.execute());
					} catch (IOException e) {
						onFailure(call, e);
					}
				} else {
					call.enqueue(this);
				}
			} catch (Throwable e) {
				// requestUrl is still null when the error happens before buildUrl.
				handleException(e, running, requestUrl);
			}
		}
	}

	@Override
	public void onFailure(Call call, IOException e) {
		// The URL is rebuilt for the report. running tells handleException whether the call was
		// still active; if it was not, the report is marked CANCELLED.
		handleException(e, running, buildUrl());
	}

	@Override
	public void onResponse(Call call, Response response) throws IOException {
		try {
			responseHeaderFields = response.headers();
			responseHttpCode = response.code();
			final int code = response.code();
			// Headers and code are stored first, so they stay available on the request even when a
			// code outside 200 to 299 is thrown as an IOException.
			if (!(200 <= code && code <= 299)) {
				throw new IOException("Unexpected code: " + response);
			}

			// The strategy is chosen from the response headers and handles the response.
			final DownloadStrategy strategy = DownloadStrategy.getStrategy((response.headers()));
			strategy.onResponse(this, call, response);
		} catch (Exception e) {
			// Cancels the call before the failure is reported.
			call.cancel();
			handleException(e, running, buildUrl());
		} finally {
			// Runs on every path, including after the strategy has read the body.
			response.body().close();
		}
	}

	/**
	 * Has to be called before ending the processing of a request.
	 */
	protected final void finish(final boolean fail) {
		// Clearing running first lets the object be executed again; the headers are kept and only
		// the parameters are cleared.
		running = false;
		// notify listeners
		if (publishHandler != null) {
			publishHandler.post(new Runnable() {
				@Override
				public final void run() {
					notifyListener(fail);
				}
			});
		} else {
			notifyListener(fail);
		}
		// clean the structures holding references so that they can be recycled.
		if (requestParameters != null) {
			requestParameters.clear();
		}
	}

	private void notifyListener(boolean fail) {
		(wsListener == null ? new NoopServiceCallListener() : wsListener).onFinish(this);
		if (fail) {
			if (!dontNotifyError) {
				ListenerRegistry.notifyListeners(getClass().getName());
			}
		} else {
			ListenerRegistry.checkKey(getClass().getName());
		}
	}

	public void notifyError(final WebServiceException e, final ServiceRequest request) {
		if (publishHandler != null) {
			publishHandler.post(new Runnable() {
				@Override
				public void run() {
					(wsListener == null ? new NoopServiceCallListener() : wsListener).onError(e, request);
				}
			});
		} else {
			(wsListener == null ? new NoopServiceCallListener() : wsListener).onError(e, request);
		}
	}

	/**
	 * fail is the running flag at the time of the error; false marks the report CANCELLED and
	 * keeps the error from the listener.
	 */
	protected final void handleException(final Throwable e, final boolean fail, final HttpUrl url) {
		// report silently, flagging calls that are no longer running as cancelled
		final String msg = getClass().getSimpleName() + " " +
				(fail ? "" : "CANCELLED ") +
				e.getMessage() + " ";
		// The silent report runs on its own thread, so the caller does not wait for the reporter.
		final Thread silentReport = new Thread(new Runnable() {
			@Override
			public final void run() {
				SilentExceptionReporter.handleSilentException(ACRA.getErrorReporter(), e, ReportLevel.WARNING, msg);
			}
		});
		silentReport.start();
		// report to user only if not cancelled
		if (fail && !disconnect) {
			notifyError(e instanceof WebServiceException
					? (WebServiceException) e
					: new ConnectionException(e.getMessage() != null
					? e.getMessage()
					: "Could not connect to " + url, e), this);
		}
		// Runs in every case, so a failing call always clears running and sends onFinish.
		finish(true);
	}

	/**
	 * Default POST. An override changes both how buildUrl fills the query and how buildBody builds
	 * the body.
	 */
	public HttpMethod getMethod() {
		return HttpMethod.POST;
	}

	/**
	 * Null by default. ResponseParseFunction calls parse on it for responses without an
	 * attachment, so a subclass used on that path has to override it.
	 */
	public ResponseParser<? extends ParsedModel> getResponseParser() {
		return null;
	}

	// keeps a single entry per parameter name and per header name
	private void applyFilters() {
		this.requestParameters.retainAll(Distinct.DistinctHelpers.distinctBy(this.requestParameters, new Function1() {
			@Override
			public Object invoke(Object requestParameter) {
				return ((RequestParameter) requestParameter).name;
			}
		}));
		this.headerParameters.retainAll(Distinct.DistinctHelpers.distinctBy(this.headerParameters, new Function1() {
			@Override
			public Object invoke(Object headerParameter) {
				return ((Pair) headerParameter).first;
			}
		}));
		// retainAll keeps every element equal to one in the distinct list, so identical pairs,
		// such as an Accept header added on each run, survive it. The LinkedHashSet pass removes
		// them and keeps the first-seen order.
		final Set<Pair<String, String>> uniqueHeaders = new LinkedHashSet<Pair<String, String>>(this.headerParameters);
		this.headerParameters.clear();
		this.headerParameters.addAll(uniqueHeaders);
	}

	/**
	 * Prepares the call without running it, for callers executing it themselves.
	 */
	void prepareCall() throws NetworkException {
		// Does the same preparation as execute, but without the running flag, listener callbacks
		// or Handler, and it throws instead of notifying when there is no network.
		// ServiceResultCallback then runs call.execute() itself.
		addMediaParameter();
		addDefaultHeaders();
		applyFilters();
		if (!isNetworkAvailable()) {
			throw new NetworkException("Device has no network connectivity.", null);
		}

		final Request.Builder requestBuilder = new Request.Builder();
		requestBuilder.url(buildUrl());
		for (final Pair<String, String> param : headerParameters) {
			requestBuilder.addHeader(param.first, param.second);
		}

		if (disconnect) {
			requestBuilder.addHeader("connection", "close");
		}

		requestBuilder.addHeader("User-Agent", getUserAgent());
		requestBuilder.method(getMethod().name(), buildBody());
		call = getHttpClient().newCall(requestBuilder.build());
	}

	/**
	 * Returns a new parser for each call; ResponseParseFunction uses it when
	 * AttachmentChecker.hasAttachment accepts the headers.
	 */
	public static ResultParser<? extends ParsedModel> createParser() {
		return new FileDownloadParser(LinkResult.class);
	}

	public abstract boolean acceptsSource(InputSource src);

	public boolean isCodeAccepted(int code) {
		return 0 == code;
	}

	/**
	 * DateValue values are formatted with the classic date format. Each element of a collection
	 * becomes its own parameter with the same name. A null value is kept as null.
	 */
	public void addParameter(String name, Object value) {
		final List<RequestParameter> parameters = this.requestParameters;
		if (value == null) {
			// A null value is left out of the query in buildUrl and sent as an empty string in a
			// form body.
			parameters.add(new RequestParameter(name, null));
		} else {
			if (value instanceof DateValue) {
				parameters.add(new RequestParameter(name, ((DateValue) value).format(DateValue.CLASSIC_WS_DATE_FORMATTER, null)));
			} else if (value instanceof Collection) {
				// An empty collection adds nothing, so the name is absent from the request. A null
				// element becomes the string "null".
				for (Object o : ((Collection) value)) {
					parameters.add(new RequestParameter(name, String.valueOf(o)));
				}
			} else {
				parameters.add(new RequestParameter(name, String.valueOf(value)));
			}
		}
	}
}
