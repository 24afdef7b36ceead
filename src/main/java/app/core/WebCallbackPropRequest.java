/*
 * Builds a plain request to WCB_PROP.html with fixed parameters and an optional origin, and parses
 * its XML reply with WebCallbackHandler.
 */
package app.core;

import kotlin.text.StringsKt;

import org.xml.sax.InputSource;

public final class WebCallbackPropRequest extends PlainRequest {

    @Override
    public final ResponseParser getResponseParser() {
        return new WebCallbackHandler();
    }

    private WebCallbackPropRequest(String url, String origin, ErrorCallback listener) {
        super(url, null);
        String codeDefinition = null;
        this.listener = null;
        addParameter("_wsversion", "1");
        addParameter("codeSite", "CREATIS");
        // The empty literal is always blank, so codeDefinitionHoraires is never sent.
        if (!StringsKt.isBlank((CharSequence) "")) {
            codeDefinition = "";
        }
        if (codeDefinition != null) {
            addParameter("codeDefinitionHoraires", codeDefinition);
        }
        if (origin != null) {
            addParameter("origin", origin);
        }

        // Sent as an Integer object, unlike the string-valued settings below.
        addParameter("nbDaysForOpeningHours", Integer.valueOf(6));
        addParameter("nbMinuteInterval", "60");
        addParameter("limiteNbRappel", "true");

    }

    public WebCallbackPropRequest(String origin) {
        // Public entry point: the page name is passed as the URL, and no listener is given.
        this("WCB_PROP.html", origin, null);
    }

    ErrorCallback listener = null;

    @Override
    public final boolean acceptsSource(InputSource is) {
        WebCallbackHandler imp = new WebCallbackHandler();
        if (ObjectList.parseXml(imp, is, this)) {
            publishHandler.post(new Runnable() {
                @Override
                public final void run() {
                }
            });
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new WebCallbackHandler();

    }
}
