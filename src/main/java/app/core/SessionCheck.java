/*
 * Observable source that runs a token-authenticated Single only while the stored session has not
 * expired. With a live session, it refreshes the session, emits a LoadingResult and subscribes to
 * the Single on the IO scheduler. A value goes out through SuccessConsumer, and a failure goes
 * through RequestErrorHandler.Scale.handleError with the token request as the web service. An
 * expired session yields one session error with code -1 and no call.
 */
package app.core;

import com.ei.webservice.exceptions.SessionException;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import kotlin.jvm.internal.Intrinsics;

public final class SessionCheck<T> implements ObservableOnSubscribe<T> {
    final TokenAuthRequest tokenRequest;
    final Single single;

    @Override
    public final void subscribe(final ObservableEmitter emitter) {
        Intrinsics.checkParameterIsNotNull(emitter, "emitter");
        // The expiry is a millisecond timestamp compared with the wall clock; an expiry equal to
        // now still counts as live.
        if (AppSettings.getSessionExpiry() >= System.currentTimeMillis()) {
            AppSettings.refreshSession();
            emitter.onNext(new LoadingResult());
            Disposable disposable = this.single.subscribeOn(RxSchedulers.getIoScheduler())
                    .subscribe(new SuccessConsumer(emitter), new Consumer<Object>() {
                        @Override
                        public final void accept(Object value) {
                            Throwable t = (Throwable) value;
                            WebService webService = SessionCheck.this.tokenRequest;
                            ObservableEmitter errorEmitter = emitter;
                            Intrinsics.checkExpressionValueIsNotNull(errorEmitter, "emitter");
                            // The message always comes from a new SessionException rather than
                            // from t, so every failure shows the session-error text, while t
                            // itself is still passed on for the pinning check.
                            RequestErrorHandler.Scale.handleError(webService, errorEmitter, new ReactiveStreamError(t, -1, BaseActivity.getErrorMessage((Throwable)(new SessionException()))));
                        }
                    });
            Intrinsics.checkExpressionValueIsNotNull(disposable, "single.subscribeOn(EiSch\u2026                        )");
        } else {
            BaseResult err = new ReactiveStreamError((Throwable)(new SessionException()), -1, BaseActivity.getErrorMessage((Throwable)(new SessionException())));
            emitter.onNext(err);
        }

    }

    public SessionCheck(TokenAuthRequest tokenRequest, Single single) {
        this.tokenRequest = tokenRequest;
        this.single = single;
    }

}
