/*
 * Turns a request's Single into BaseResult items on an emitter. On each subscription it either
 * emits a session error at once, or emits a loading item and runs the Single on the IO scheduler.
 * Success goes to WebServiceResponseConsumer and failure to RequestFailureConsumer, and both reach
 * back through the request field.
 */
package app.core;

import com.ei.webservice.exceptions.SessionException;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.ObservableEmitter;
import io.reactivex.Scheduler;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Emits a session error when the session has expired, otherwise a loading result
 * followed by the outcome of the request.
 */
final class WebServiceRequestOnSubscribe<T> implements ObservableOnSubscribe<BaseResult> {

    /**
     * Package-visible so that both consumers can call isBinaryResponse, isCodeAccepted and
     * emitErrorResult on it.
     */
    final WebServiceRequest request;
    private Single single;


    @Override
    public final void subscribe(ObservableEmitter<BaseResult> emitter) {
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        // Only binary-response requests check expiry. An expiry equal to the current time still
        // counts as valid, because the test is expiry >= now.
        if (request.isBinaryResponse() && !(AppSettings.getSessionExpiry() >= System.currentTimeMillis())) {
            emitter.onNext(new ReactiveStreamError((Throwable) (new SessionException()),
                    0, (String) null, 6,
                    (DefaultConstructorMarker) null));
        } else {
            emitter.onNext(new LoadingResult());
            Single source = single;
            // The request runs on the IO scheduler, so the later items reach the emitter from that
            // thread.
            Scheduler scheduler = Schedulers.io();
            if (scheduler == null) {
                throw new NullPointerException("scheduler is null");
            }

            Intrinsics.checkNotNullExpressionValue(new SingleSubscribeOn(source, scheduler).subscribe(
                            (Consumer) new WebServiceResponseConsumer<>(this, emitter),
                            (Consumer) new RequestFailureConsumer<>(this, emitter)),
                    "single.subscribeOn(Sched\u2026                        }");
        }

    }

    WebServiceRequestOnSubscribe(WebServiceRequest request, Single single) {
        this.request = request;
        this.single = single;
    }
}
