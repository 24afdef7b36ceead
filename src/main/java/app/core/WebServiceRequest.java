package app.core;

import java.util.List;

import org.xml.sax.InputSource;

import app.core.Jf;
import app.core.Jg;
import app.core.Jh;
import app.core.Jm;
import app.core.Jz;
import app.core.KS;
import app.core.Kk;
import app.core.On;

public abstract class WebServiceRequest extends JsonRequest implements WebService {
    public WebServiceRequest(String url) {
        this(url, null);
    }

    public WebServiceRequest(String url, WebServiceListener listener) {
        super(url, listener);
        On.AUx(url, "url");
    }

    public static final List getRequestList(WebServiceRequest request) {
        return request.getRequests();
    }

    /**
     * Errors are delivered through onNext as a ServiceError item.
     */
    public void emitErrorResult(WebService webservice, Jg<BaseResult> emitter, ServiceError errorResult) {
        On.AUx(webservice, "webservice");
        On.AUx(emitter, "emitter");
        On.AUx(errorResult, "errorResult");
        On.AUx(webservice, "webservice");
        On.AUx(emitter, "emitter");
        On.AUx(errorResult, "errorResult");
        emitter.onNext(errorResult);
    }

    /**
     * Builds the request stream: OnSubscribe emits a session error, or a loading result followed
     * by the outcome. clearRequest is handed to Kk together with that source.
     */
    public final Jf<BaseResult> applyFilters() {
        Jm single = Jm.auX(new ServiceRequest$10(this));
        ServiceRequest$7 singleProcurer = new ServiceRequest$7(this);
        KS mapped = new KS<>(single, singleProcurer);
        Jf source = Jf.aux((Jh) new WebServiceRequest$OnSubscribe(this, mapped));
        WebServiceRequest request = this;
        Jz clearRequest = (Jz) new Jz() {
            @Override
            public final void auX() {
                // Each list is checked for null before clearing, since either may be unset.
                if (WebServiceRequest.getRequestParameters(request) != null) {
                    WebServiceRequest.getRequestParameters(request).clear();
                }

                if (WebServiceRequest.getRequestList(request) != null) {
                    WebServiceRequest.getRequestList(request).clear();
                }

            }
        };
        Kk requestFilterd = new Kk<>(source, clearRequest);
        On.aUx(requestFilterd, "Observable.create(Observ\u2026)\n            }\n        }");
        return requestFilterd;
    }

    public static final List getRequestParameters(WebServiceRequest request) {
        return request.requestParameters;
    }

    /**
     * Only return code 0 counts as success; subclasses can widen this.
     */
    @Override
    public boolean isCodeAccepted(int code) {
        return code == 0;
    }

    /**
     * When a subclass returns true, it gets the session-expiry check in OnSubscribe and the
     * session-code check on results.
     */
    @Override
    public boolean isBinaryResponse() {
        return false;
    }

    /**
     * Every input source is accepted.
     */
    @Override
    public final boolean acceptsSource(InputSource source) {
        return true;
    }
}
