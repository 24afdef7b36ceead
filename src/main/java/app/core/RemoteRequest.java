/*
 * Adapts a ServiceRequest to RxJava. observe wraps the call in a Single, parses the body and turns
 * the outcome into BaseResult items, starting with a LoadingResult. Binary-response subclasses get
 * a session check before and after the call. Non-accepted return codes become ServiceException
 * errors, and failures go through RequestErrorHandler.Scale.handleError. Request and header
 * parameters are cleared when the stream ends, so they must be set again before the same object is
 * observed a second time.
 */
package app.core;

import com.ei.webservice.exceptions.ServiceException;
import com.ei.webservice.exceptions.SessionException;

import org.xml.sax.InputSource;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Action;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;

/**
 * Base for XML-based web-service requests.
 */
public abstract class RemoteRequest extends ServiceRequest implements RequestErrorHandler {

    public RemoteRequest(String contextRelativeUrl) {
        this(contextRelativeUrl, (WebServiceListener)null);
    }

    public RemoteRequest(String contextRelativeUrl, final WebServiceListener listener) {
        super(contextRelativeUrl, listener, false);
    }

    /**
     * The byte only selects this overload and is ignored; it behaves like the two-argument
     * constructor.
     */
    public RemoteRequest(String contextRelativeUrl, WebServiceListener listener, byte b) {
        super(contextRelativeUrl, listener, false);
    }

    /**
     * The superclass parser must be an XmlResponseParser, or this cast throws ClassCastException.
     */
    public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        //noinspection unchecked
        return (XmlResponseParser<? extends GenericResponse<?>>)super.getResponseParser();
    }

    @Override
    public ResponseParser getResponseParser() {
        return getResponseType();
    }

    /**
     * By default rejects any raw XML source; CallbackRequest overrides this.
     */
    @Override
    public boolean acceptsSource(InputSource response) {
        return false;
    }

    @Override
    public final String getUserAgent() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(super.getUserAgent());
        stringBuilder.append(RequestErrorHandler.Scale.getMobileServicesTag());
        return stringBuilder.toString();
    }

    @Override
    public final String getEncodingOverride() {
        return "UTF-8";
    }

    public final Observable<BaseResult> observe() {
        // Built on each observe call but subscribed lazily, so the network call starts only when
        // the outer observable is subscribed.
        final Single single = Single.create(new ServiceResultCallback(this))
                .flatMap(new ResponseParseFunction(this));

        Observable<BaseResult> observable = Observable.create(new ObservableOnSubscribe<BaseResult>() {
            @Override
            public final void subscribe(final ObservableEmitter<BaseResult> emitter) throws Exception {
                // Binary responses need a logged-in session. Without one, a session error with
                // code -1 is emitted and no call is made.
                if (RemoteRequest.this.isBinaryResponse() && !AppSettings.isLoggedIn()) {
                    emitter.onNext(new ReactiveStreamError(new SessionException(), -1,
                            BaseActivity.getErrorMessage(new SessionException())));
                } else {
                    emitter.onNext(new LoadingResult());
                    // The call and the parse run on the IO scheduler, and results reach the
                    // emitter from that thread.
                    single.subscribeOn(RxSchedulers.getIoScheduler())
                            .subscribe(new Consumer<GenericResponse<?>>() {
                                @Override
                                public final void accept(GenericResponse<?> t) throws Exception {
                                    // For binary responses, a return code equal to
                                    // getDefaultInteger() means an expired session: a
                                    // SessionException error is emitted and the session is
                                    // refreshed. Otherwise isCodeAccepted chooses between a
                                    // ServiceException error and a success carrying the response
                                    // headers.
                                    if (t.returnCode == RemoteRequest.getDefaultInteger()
                                            && RemoteRequest.this.isBinaryResponse()) {
                                        emitter.onNext(new ReactiveStreamError((Throwable)(new SessionException()), t.returnCode, t.returnMessage));
                                        AppSettings.refreshSession();
                                    } else if (!RemoteRequest.this.isCodeAccepted(t.returnCode)) {
                                        emitter.onNext(new ReactiveStreamError((Throwable)(new ServiceException(t.returnCode, t.returnMessage)), t.returnCode, t.returnMessage));
                                    } else {
                                        emitter.onNext(new ReactiveStreamSuccess(t, t.headers));
                                    }
                                    emitter.onComplete();

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public final void accept(Throwable t) throws Exception {
                                    // Call and parse failures get code -1 and a user-facing
                                    // message. handleError either emits them or, for a pinning
                                    // failure, starts a pin refetch.
                                    RequestErrorHandler.Scale
                                            .handleError(RemoteRequest.this, emitter, new ReactiveStreamError(t, -1,
                                            BaseActivity.getErrorMessage(t)));
                                    // A pinning failure's pin refetch emits the error later.
                                    if (!FragmentNavigator.isPinningError(t)) {
                                        emitter.onComplete();
                                    }
                                }
                            });
                }

            }
        });

        // Runs after completion, error or disposal of the outer stream, so the next observe starts
        // with empty parameter maps.
        return observable.doFinally(new Action() {
            @Override
            public final void run() throws Exception {
                if (RemoteRequest.this.requestParameters != null) {
                    RemoteRequest.this.requestParameters.clear();
                }

                if (RemoteRequest.this.getHeaderParameters() != null) {
                    RemoteRequest.this.getHeaderParameters().clear();
                }

            }
        });
    }


    public static String defaultTag() {
        return SessionManager.getServerUrl();
    }

    @Override
    public final Boolean requiresRh7Migration() {
        return Boolean.valueOf(false);
    }
}
