package app.core;

import com.ei.webservice.exceptions.ServiceException;
import com.ei.webservice.exceptions.SessionException;

import app.core.JA;
import app.core.Jg;

/**
 * Deliver result or error.
 */
final class WebServiceRequest$OnSubscribe$5<T> implements JA {
    private WebServiceRequest$OnSubscribe owner;
    private Jg emitter;


    @Override
    public final void AUx(Object value) {
        BaseModel model = (BaseModel) value;

        // Applies only to binary-response requests with a session code set. A matching return code
        // emits a SessionException error, calls AppSettings.setFlag$default, and stops.
        if (owner.request.isBinaryResponse() && WebServiceRequest.getDefaultInteger() != null) {
            int returnCode = model.getReturnCode();
            Number sessionCode = WebServiceRequest.getDefaultInteger();
            if (sessionCode != null && returnCode == sessionCode.intValue()) {
                emitter.onNext(new ServiceError((Throwable) (new SessionException()),
                        model.getReturnCode(),
                        model.getMessage()));
                AppSettings.Companion.setFlag$default(AppSettings.Companion, false, false, 3);
                return;
            }
        }

        model.getReturnCode();
        // Rejected codes become a ServiceException error carrying the model's code and message;
        // accepted ones yield a ServiceResult with the headers.
        if (!owner.request.isCodeAccepted(model.getReturnCode())) {
            Jg errorEmitter = emitter;
            Throwable error = (Throwable) (new ServiceException(model.getReturnCode(), model.getMessage()));
            int err = model.getReturnCode();
            errorEmitter.onNext(new ServiceError(error,
                    err,
                    model.getMessage()));
            return;
        }
        emitter.onNext(new ServiceResult(model, model.getHeaders()));
    }

    WebServiceRequest$OnSubscribe$5(WebServiceRequest$OnSubscribe owner, Jg emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }
}
