package app.core;

/**
 * Receives the request, its completion callback and the raw response; any exception it throws is
 * left to the caller.
 */
public interface ResponseCallback {
    void onResponse(ServiceRequest serviceRequest, CompletionCallback Callback, HttpResponse httpResponse) throws Exception;
}
