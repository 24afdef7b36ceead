/*
 * Builds a plain request that looks up localities for a zip code. It sends a fixed service version
 * and the code as parameters, and parses the XML reply with a FederationResponseHandler.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ZipCodeRequest extends PlainRequest {
    public ZipCodeRequest(String zipCode) {
        // The endpoint comes from a string resource, so App.application must be set
        // first.
        super(getResString(R.string.WS_CP_LOCALITE_KEY));
        // The null check runs after the super call, so the resource lookup happens even when
        // zipCode is null.
        Intrinsics.checkNotNullParameter(zipCode, "zipCode");
        // Parameters are added in this order: the service version "1", then the zip code under
        // "cp".
        addParameter("_wsversion", "1");
        addParameter("cp", zipCode);
    }

    private static String getResString(int i) {
        String string = App.application.getString(i);
        Intrinsics.checkNotNullExpressionValue(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    public ResponseParser getResponseParser() {
        // Each call returns a new handler, so no parse state is shared between requests;
        // getXmlParser follows the same pattern.
        return (ResponseParser) new FederationResponseHandler();
    }

    public XmlResponseParser<? extends GenericResponse<?>> getXmlParser() {
        return new FederationResponseHandler();
    }
}
