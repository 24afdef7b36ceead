package com.ei.webservice.exceptions;

/**
 * The call could not reach the server or got no usable answer (I/O error, unexpected HTTP code).
 */
public class ConnectionException extends WebServiceException {

    public ConnectionException(String message, Throwable originalException) {
        super(message, originalException);
    }
}
