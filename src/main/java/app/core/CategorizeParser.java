/*
 * Fills a GenericResponse<Integer> from SAX callbacks: startDocument makes the response, every
 * opening tag calls reset(), and endElement stores the text just read under the closing element's
 * local name, ignoring other names.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser of the categorization response: return code and message, then the number of operations
 * still to categorize once the rules were applied (nbToCategorize).
 */
public final class CategorizeParser extends XmlResponseParser<GenericResponse<Integer>> {
    static String kName_nbToCategorize = "nbToCategorize";

    @Override
    public void startDocument() throws SAXException {
        // A new response per document, so a reused parser keeps nothing from an earlier parse.
        this.webServiceResponse = new GenericResponse<>();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        reset();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("code_retour")) {
            try {
                // Not trimmed, unlike nbToCategorize: text such as " 0" fails here and becomes a
                // SAXException.
                this.returnCode = Integer.parseInt(getBuffer());
                this.webServiceResponse.returnCode = this.returnCode;
            } catch (NumberFormatException e) {
                throw new SAXException("Error while parsing return code " + getBuffer());
            }
        } else if (localName.equals("msg_retour")) {
            this.returnMessage = getBuffer();
            this.webServiceResponse.returnMessage = this.returnMessage;
        } else if (localName.equals(kName_nbToCategorize)) {
            try {
                // trim() lets padded text such as " 12\n" give 12; a null buffer makes trim()
                // throw NullPointerException, also turned into a SAXException.
                this.webServiceResponse.objects = Integer.valueOf(getBuffer().trim());
            } catch (NumberFormatException | NullPointerException e) {
                throw new SAXException("Error while parsing nbToCategorize " + getBuffer());
            }
        }
    }
}
