package com.ei.webservice.exceptions;

/**
 * The response of a call could not be read into its model.
 */
public class ParserException extends WebServiceException {

    public ParserException(Throwable originalException) {
        super(originalException);
    }

    public ParserException(String message, Throwable originalException) {
        super(message, originalException);
    }
}
