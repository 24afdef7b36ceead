package app.core;

import com.ei.webservice.exceptions.SessionException;

import app.core.JA;
import app.core.Jg;
import app.core.Jh;
import app.core.Ji;
import app.core.Jm;
import app.core.KP;
import app.core.Lk;
import app.core.Ol;
import app.core.On;

/**
 * Emits a session error when the session has expired, otherwise a loading result
 * followed by the outcome of the request.
 */
final class WebServiceRequest$OnSubscribe<T> implements Jh<BaseResult> {

    final WebServiceRequest request;
    private Jm single;


    @Override
    public final void auX(Jg<BaseResult> emitter) {
        On.AUx(emitter, "emitter");
        // Binary-response requests fail at once with a SessionException when the stored expiry is
        // before now; an expiry equal to now still passes.
        if (request.isBinaryResponse() && !(AppSettings.getSessionExpiry() >= System.currentTimeMillis())) {
            emitter.onNext(new ServiceError((Throwable) (new SessionException()),
                    0, (String) null, 6,
                    (Ol) null));
        } else {
            // Emitted before subscribing, so the loading result always comes before the outcome.
            emitter.onNext(new LoadingResult());
            Jm source = single;
            Ji scheduler = Lk.AUx();
            if (scheduler == null) {
                throw new NullPointerException("scheduler is null");
            }

            // Results go to the $5 handler and failures to the $3 handler; both emit through this
            // emitter.
            On.aUx(new KP(source, scheduler).aux(
                            (JA) new WebServiceRequest$OnSubscribe$5<>(this, emitter),
                            (JA) new WebServiceRequest$OnSubscribe$3<>(this, emitter)),
                    "single.subscribeOn(Sched\u2026                        }");
        }

    }

    WebServiceRequest$OnSubscribe(WebServiceRequest request, Jm single) {
        this.request = request;
        this.single = single;
    }
}
