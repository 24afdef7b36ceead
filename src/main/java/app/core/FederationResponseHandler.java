/*
 * SAX handler reading a federation response: it takes the return code and message, stores the
 * urlfede text as the response object, and parses fede into the public federation field.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FederationResponseHandler extends XmlResponseParser<StringResponse> {
    /**
     * Stays -1 when the response has no fede element with text.
     */
    public int federation = -1;

    @Override
    public final void startDocument() throws SAXException {
        webServiceResponse = new StringResponse();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        reset();
    }

    @Override
    public final void endElement(String uri, String localName, String qName)  throws SAXException  {
        // Elements with no buffered text are skipped entirely, so empty tags never reach the
        // integer parsing below.
        if (getBuffer2() == null) {
            return;
        }
        if ("code_retour".equals(localName)) {
            try {
                returnCode = Integer.valueOf(getBuffer2()).intValue();
                webServiceResponse.returnCode= returnCode;
            }
            catch(NumberFormatException nfe)
            {
                throw new SAXException("Error while parsing return code " + getBuffer2());
            }
        }
        else if ("msg_retour".equals(localName)) {
            returnMessage = getBuffer2();
            webServiceResponse.returnMessage = returnMessage;
        }
        //UrlFede
        else if ("urlfede".equals(localName))  {
            webServiceResponse.objects = getBuffer2();
        }
        else if ("fede".equals(localName))  {
            try {
                // A non-numeric fede value stops the parse with a SAXException rather than keeping
                // -1.
                federation = Integer.valueOf(getBuffer2()).intValue();
            }
            catch(NumberFormatException nfe)
            {
                throw new SAXException("Error while parsing fede field " + getBuffer2());
            }
        }
    }
}
