/*
 * Base for JSON web service requests; it exposes each request as a stream of BaseResult items.
 * applyFilters builds the pipeline: a Single from ServiceResultCallback is flatMapped through
 * ResponseParseFunction and then wrapped by WebServiceRequestOnSubscribe, which emits loading,
 * success or error items. A final step empties the request's parameter and header lists. Only
 * return code 0 is accepted and responses count as non-binary, unless a subclass overrides these
 * methods.
 */
package app.core;

import java.util.List;

import org.xml.sax.InputSource;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Action;
import io.reactivex.internal.operators.observable.ObservableDoFinally;
import kotlin.jvm.internal.Intrinsics;

public abstract class WebServiceRequest extends JsonRequest implements WebService {
    public WebServiceRequest(String url) {
        this(url, null);
    }

    public WebServiceRequest(String url, WebServiceListener listener) {
        super(url, listener);
        Intrinsics.checkNotNullParameter(url, "url");
    }

    /**
     * Static accessor for the header list that is cleared when a request stream ends.
     */
    public static final List getRequestList(WebServiceRequest request) {
        return request.getHeaderParameters();
    }

    /**
     * Errors are delivered through onNext as a ReactiveStreamError item.
     */
    public void emitErrorResult(WebService webservice, ObservableEmitter<BaseResult> emitter, ReactiveStreamError errorResult) {
        Intrinsics.checkNotNullParameter(webservice, "webservice");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        Intrinsics.checkNotNullParameter(errorResult, "errorResult");
        Intrinsics.checkNotNullParameter(webservice, "webservice");
        Intrinsics.checkNotNullParameter(emitter, "emitter");
        Intrinsics.checkNotNullParameter(errorResult, "errorResult");
        // Emitting an item instead of calling onError leaves completion to the caller;
        // RequestFailureConsumer completes the stream for non-pinning failures.
        emitter.onNext(errorResult);
    }

    public final Observable<BaseResult> applyFilters() {
        Single single = Single.create(new ServiceResultCallback(this));
        ResponseParseFunction singleProcurer = new ResponseParseFunction(this);
        Single mapped = single.flatMap(singleProcurer);
        Observable source = Observable.create((ObservableOnSubscribe) new WebServiceRequestOnSubscribe(this, mapped));
        WebServiceRequest request = this;
        Action clearRequest = (Action) new Action() {
            @Override
            public final void run() {
                // Runs once on completion, error or disposal; each list is null-checked first, so
                // a request without parameters or headers passes through.
                if (WebServiceRequest.getRequestParameters(request) != null) {
                    WebServiceRequest.getRequestParameters(request).clear();
                }

                if (WebServiceRequest.getRequestList(request) != null) {
                    WebServiceRequest.getRequestList(request).clear();
                }

            }
        };
        ObservableDoFinally requestFilterd = new ObservableDoFinally<>(source, clearRequest);
        Intrinsics.checkNotNullExpressionValue(requestFilterd, "Observable.create(Observ\u2026)\n            }\n        }");
        return requestFilterd;
    }

    public static final List getRequestParameters(WebServiceRequest request) {
        return request.requestParameters;
    }

    /**
     * WebServiceResponseConsumer turns any other code into a ServiceException error item.
     */
    @Override
    public boolean isCodeAccepted(int code) {
        return code == 0;
    }

    /**
     * A false value skips the session-expiry check in WebServiceRequestOnSubscribe and the
     * session-code check in WebServiceResponseConsumer.
     */
    @Override
    public boolean isBinaryResponse() {
        return false;
    }

    @Override
    public final boolean acceptsSource(InputSource source) {
        return true;
    }
}
