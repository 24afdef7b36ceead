package app.core;

import app.core.JA;
import app.core.Jg;
import app.core.Ol;
import app.core.On;

final class WebServiceRequest$OnSubscribe$3<T> implements JA {
    private WebServiceRequest$OnSubscribe owner;
    private Jg emitter;

    /**
     * Turns a request failure into a ServiceError with return code -1 and no message, passed to
     * the request's emitErrorResult.
     */
    @Override
    public final void AUx(Object value) {
        Throwable error = (Throwable) value;
        Jg errorEmitter = emitter;
        On.aUx(errorEmitter, "emitter");

        owner.request.emitErrorResult((WebService) owner.request,
                errorEmitter,
                new ServiceError(error,
                        -1, (String) null, 4, (Ol) null));

    }

    WebServiceRequest$OnSubscribe$3(WebServiceRequest$OnSubscribe owner, Jg emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }
}
