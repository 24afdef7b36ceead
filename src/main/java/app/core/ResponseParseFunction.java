/*
 * An Rx mapping step that turns a response stream into a parsed model. When
 * AttachmentChecker.hasAttachment accepts the stored response headers, the input goes to the
 * shared parser from ServiceRequest.createParser; otherwise it goes to the request's own parser.
 */
package app.core;

import org.xml.sax.InputSource;
import io.reactivex.functions.Function;

public final class ResponseParseFunction implements Function {
    private ServiceRequest request;

    public ResponseParseFunction(ServiceRequest request) {
        this.request = request;
    }

    @Override
    public final Object apply(Object inputObj) throws Exception {
        // Input of any other type fails here with ClassCastException.
        InputSource i = (InputSource) inputObj;

        if (AttachmentChecker.hasAttachment(request.responseHeaderFields)) {
            return ServiceRequest.createParser().parse(i, request.responseHeaderFields);
        } else {
            return (request.getResponseParser().parse(i, request.responseHeaderFields));
        }
    }
}
