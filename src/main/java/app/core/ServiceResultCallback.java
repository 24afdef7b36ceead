/*
 * Runs a ServiceRequest on the subscribing thread as the source of an Rx Single and emits the
 * response body as an InputSource. prepareCall builds the call, and the response headers and code
 * are stored on the request for later parsing. Codes outside 200 to 299 and thrown exceptions go
 * through the request's handleException and are then emitted as errors. A request that requires
 * the migration header fails when the response lacks it.
 */
package app.core;

import com.ei.webservice.exceptions.ServiceException;

import java.io.BufferedInputStream;
import java.io.IOException;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import org.xml.sax.InputSource;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Response;

public final class ServiceResultCallback implements SingleOnSubscribe<InputSource> {
    private ServiceRequest request;

    public ServiceResultCallback(ServiceRequest request) {
        this.request = request;
    }

    @Override
    public final void subscribe(SingleEmitter<InputSource> emitter) throws Exception {
        Response response = null;
        try {
            request.prepareCall();
            // Blocks the thread that subscribes; the caller's choice of Rx scheduler decides which
            // thread that is.
            response = request.call.execute();
            request.responseHeaderFields = response.headers();
            request.responseHttpCode = response.code();

            SessionManager.touch();
            final int code = response.code();
            if (!(200 <= code && code <= 299)) {
                IOException exception = new IOException("Unexpected code: " + response);
                request.handleException(exception, request.running, request.buildUrl());
                emitter.onError(exception);
            } else {
                // The stream reads the body directly, and the finally block closes the body once
                // subscribe returns, so the subscriber must read src inside onSuccess.
                InputSource src = new InputSource(new BufferedInputStream(response.body().source().inputStream()));

                // Encoding order is the request's override, then the response charset, then UTF-8.
                // For example, "text/xml; charset=ISO-8859-1" with no override gives ISO-8859-1.
                if (null != request.getEncodingOverride()) {
                    src.setEncoding(request.getEncodingOverride());
                } else if (response.body().contentType() != null
                        && null != response.body().contentType().charset()) {
                    src.setEncoding(response.body().contentType().charset().name());
                } else {
                    // default on UTF-8
                    src.setEncoding("UTF-8");
                }
                // The Boolean is unboxed here, so an override must not return null.
                if (request.requiresRh7Migration()) {
                    Headers headers = request.responseHeaderFields;
                    // Only the exact value "true" passes; a missing header fails too, because
                    // equals on null is false.
                    if ("true".equals(headers.get("isRH7"))) {
                        emitter.onSuccess(src);
                    } else {
                        final String message = "Webservice : " + request.url + " is not migrated on RH7";
                        // Reported silently but not through handleException, so the listener gets
                        // neither onError nor onFinish for this case.
                        ServiceException error = new ServiceException(-1, message);
                        ErrorReporter errorReporter = ACRA.getErrorReporter();
                        SilentExceptionReporter.handleSilentException(errorReporter, new Exception(message), ReportLevel.WARNING, "Migration.RH7.Error");
                        emitter.onError(error);
                    }
                } else {
                    emitter.onSuccess(src);
                }
            }

        } catch (Exception e) {
            // Exceptions from prepareCall, such as the missing-network NetworkException, also
            // arrive here, so the listener is notified before the Single fails.
            request.handleException(e, request.running, request.buildUrl());
            emitter.onError(e);
        } finally {
            // response is null when prepareCall or execute failed, and then there is no body to
            // close.
            if (response != null) {
                response.body().close();
            }
        }
    }
}
