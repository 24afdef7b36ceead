package com.ei.webservice.exceptions;

/**
 * The user's session is over (expired or closed by the server). Its message is shown to the user.
 */
public class SessionException extends WebServiceException {
    private static final String DEFAULT_MESSAGE = "Votre session a expiré. Veuillez vous reconnecter.";

    public SessionException() {
        this(DEFAULT_MESSAGE, null);
    }

    public SessionException(String message, Throwable originalException) {
        super(message != null ? message : DEFAULT_MESSAGE, originalException);
    }
}
