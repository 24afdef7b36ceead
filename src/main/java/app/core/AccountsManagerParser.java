/*
 * Builds a BooleanResponse from the SAX events of the selection answer: startDocument creates it,
 * and each element's end moves that element's text into the return code, the return message or the
 * selected flag.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the answer to selecting an account for the budget features (PFMAccountsManager.html):
 * a BooleanResponse telling whether the account ("account/is_selected") is now selected.
 */
public final class AccountsManagerParser extends XmlResponseParser<BooleanResponse> {

    @Override
    public void startDocument() throws SAXException {
        webServiceResponse = new BooleanResponse();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        reset();
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        String text = getBuffer2();
        if ("code_retour".equals(localName)) {
            try {
                // A code that is not a whole number stops the parse with a SAXException rather
                // than leaving a default code.
                this.returnCode = Integer.valueOf(text).intValue();
                webServiceResponse.setReturnCode(this.returnCode);
            } catch (NumberFormatException nfe) {
                throw new SAXException("Error while parsing return code " + text);
            }
        } else if ("msg_retour".equals(localName)) {
            this.returnMessage = text;
            webServiceResponse.setReturnMessage(text);
        } else if ("is_selected".equals(localName) && text != null) {
            String value = text.trim();
            // After trimming, "1" or "true" in any case gives true, so " TRUE " is true; any other
            // text, such as "0", gives false.
            webServiceResponse.setObjects(Boolean.valueOf("1".equals(value) || "true".equalsIgnoreCase(value)));
        }
    }
}
