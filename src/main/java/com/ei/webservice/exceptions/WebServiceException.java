package com.ei.webservice.exceptions;

/**
 * Failure of a web service call. The exception that caused it, if any, is kept as the original
 * exception.
 */
public class WebServiceException extends Exception {

    public WebServiceException() {
        super();
    }

    public WebServiceException(String message) {
        super(message);
    }

    public WebServiceException(Throwable originalException) {
        super(originalException);
    }

    public WebServiceException(String message, Throwable originalException) {
        super(message, originalException);
    }

    /**
     * The exception that made the call fail, or null.
     */
    public Throwable getOriginalException() {
        return getCause();
    }
}
