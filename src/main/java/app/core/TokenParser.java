/*
 * Turns the XML answer to a push token request into a StringResponse. startDocument creates the
 * response and every opening tag calls reset. Each closing tag then copies getBuffer into the
 * response when the tag is the return code, the return message or the push token.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the push token answer (TokenRequest): return code and message, and the device's push
 * token as the response object.
 */
public final class TokenParser extends XmlResponseParser<StringResponse> {
    private static String kName_pushToken = "pushToken";

    @Override
    public final void startDocument() throws SAXException {
        webServiceResponse = new StringResponse();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        reset();
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        // A code that does not parse as an int stops the parse with a SAXException that carries
        // the raw text. For example, "abc" fails, while "0" sets returnCode to 0.
        if ("code_retour".equals(localName)) {
            try {
                returnCode = Integer.parseInt(getBuffer());
                webServiceResponse.setReturnCode(returnCode);
            } catch (NumberFormatException e) {
                throw new SAXException("Error while parsing return code " + getBuffer());
            }
        } else if ("msg_retour".equals(localName)) {
            returnMessage = getBuffer();
            webServiceResponse.setReturnMessage(returnMessage);
        } else if (localName.equalsIgnoreCase(kName_pushToken)) {
            // This tag is matched ignoring case, unlike the two return tags, so pushToken and
            // PUSHTOKEN both set the token.
            webServiceResponse.setObjects(getBuffer());
        }
    }
}
