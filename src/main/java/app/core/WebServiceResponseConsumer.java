package app.core;

import com.ei.webservice.exceptions.ServiceException;
import com.ei.webservice.exceptions.SessionException;

import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;

/**
 * Deliver result or error.
 */
final class WebServiceResponseConsumer<T> implements Consumer {
    private WebServiceRequestOnSubscribe owner;
    private ObservableEmitter emitter;


    @Override
    public final void accept(Object value) {
        BaseResponse model = (BaseResponse) value;

        // Applies only to binary-response requests with a session code set. A matching return code
        // emits a SessionException error, calls AppSettings.disconnect, and stops.
        if (owner.request.isBinaryResponse() && WebServiceRequest.getDefaultInteger() != null) {
            int returnCode = model.getReturnCode();
            Number sessionCode = WebServiceRequest.getDefaultInteger();
            if (sessionCode != null && returnCode == sessionCode.intValue()) {
                emitter.onNext(new ReactiveStreamError((Throwable) (new SessionException()),
                        model.getReturnCode(),
                        model.getMessage()));
                AppSettings.disconnect(false, true);
                emitter.onComplete();
                return;
            }
        }

        model.getReturnCode();
        // Rejected codes become a ServiceException error carrying the model's code and message;
        // accepted ones yield a ReactiveStreamSuccess with the headers.
        if (!owner.request.isCodeAccepted(model.getReturnCode())) {
            ObservableEmitter errorEmitter = emitter;
            Throwable error = (Throwable) (new ServiceException(model.getReturnCode(), model.getMessage()));
            int err = model.getReturnCode();
            errorEmitter.onNext(new ReactiveStreamError(error,
                    err,
                    model.getMessage()));
            errorEmitter.onComplete();
            return;
        }
        emitter.onNext(new ReactiveStreamSuccess(model, model.getHeaders()));
        emitter.onComplete();
    }

    WebServiceResponseConsumer(WebServiceRequestOnSubscribe owner, ObservableEmitter emitter) {
        this.owner = owner;
        this.emitter = emitter;
    }
}
