/*
 * Builds the callback web-service request. By default its URL comes from a string resource, and it
 * always sends the _wsversion=1 parameter. Replies are parsed as XML through a fresh
 * ResponseSaxHandler. When parsing succeeds, acceptsSource posts a task to publishHandler and
 * reports true; otherwise it reports false.
 */
package app.core;

import com.creatis_prod.bad.R;

import org.xml.sax.InputSource;

import kotlin.jvm.internal.Intrinsics;

public final class CallbackRequest extends AbstractNamedItem {
    private final CallbackRequestListener listener;

    @Override
    public final ResponseParser getResponseParser() {

        // Delegates to getResponseType, so each call builds a new ResponseSaxHandler.
        return (ResponseParser)this.getResponseType();
    }

    @Override
    public final boolean acceptsSource(InputSource response) {
        Intrinsics.checkParameterIsNotNull(response, "response");
        if (ObjectList.parseXml(new ResponseSaxHandler(), response, (ServiceRequest)this)) {
            publishHandler.post(new Runnable() {
                @Override
                public final void run() {
                    CallbackRequest.getListener(CallbackRequest.this);
                }
            });
            return true;
        } else {
            return false;
        }
    }

    public CallbackRequest(String contextRelativeUrl, CallbackRequestListener listener) {
        super(contextRelativeUrl, (WebServiceListener)listener);
        Intrinsics.checkParameterIsNotNull(contextRelativeUrl, "url");
        this.listener = listener;
        this.addParameter("_wsversion", "1");
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {

        return (XmlResponseParser<? extends GenericResponse<?>>)(new ResponseSaxHandler());

    }

    /**
     * The byte only selects this overload and is ignored. The listener is null, so a request made
     * this way has no listener.
     */
    public CallbackRequest(byte b)
    {
        this(App.getApplication().getString(R.string.CALLBACK_SERVICE), (CallbackRequestListener) null);
    }

    public CallbackRequest() {
        this((byte)0);
    }

    /**
     * Static accessor for the private listener, used by the Runnable posted from acceptsSource.
     */
    public static final CallbackRequestListener getListener(CallbackRequest request) {
        return request.listener;
    }
}
