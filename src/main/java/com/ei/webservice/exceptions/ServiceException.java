package com.ei.webservice.exceptions;

/**
 * The server answered with a return code that the request does not accept. The code and message
 * sent by the server are kept.
 */
public class ServiceException extends WebServiceException {
    public final int resultCode;
    public final String resultMessage;

    public ServiceException(int resultCode, String resultMessage) {
        this(resultCode, resultMessage, null);
    }

    public ServiceException(int resultCode, String resultMessage, Throwable originalException) {
        super(resultMessage, originalException);
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
    }
}
