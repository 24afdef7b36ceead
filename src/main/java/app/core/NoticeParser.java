/*
 * Parses an XML notice reply into a PayloadResponse whose objects is an Item holding the notice
 * text. startDocument creates the response and attaches the parser's Item. endElement then stores
 * the return code, return message and "content" text as those elements close. Only a bad return
 * code aborts the parse; other errors while storing a value are dropped.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import kotlin.jvm.internal.Intrinsics;

public final class NoticeParser extends XmlResponseParser<PayloadResponse> {
    /**
     * This Item is created once per parser, not per document, so every parse by the same instance
     * writes into and returns the same Item.
     */
    private Item notice;

    public NoticeParser() {
        this.notice = new Item((byte) 0);
    }

    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        Intrinsics.checkNotNullParameter(namespaceURI, "namespaceURI");
        Intrinsics.checkNotNullParameter(localName, "localName");
        Intrinsics.checkNotNullParameter(qName, "qName");
        getBuffer();
        // A SAXException from a bad return code is rethrown so the parse fails. Any other
        // exception is dropped, and that element's value is simply not stored.
        try {
            if (Intrinsics.areEqual(localName, "code_retour")) {
                try {
                    // Integer.parseInt throws NumberFormatException on null or non-numeric text,
                    // e.g. "abc", which becomes a SAXException naming that text.
                    this.returnCode = Integer.parseInt(getBuffer());
                    this.webServiceResponse.returnCode = this.returnCode;
                } catch (NumberFormatException e) {
                    getBuffer();
                    StringBuilder sb = new StringBuilder();
                    sb.append("Error while parsing return code ");
                    sb.append(getBuffer());
                    throw new SAXException(sb.toString());
                }
            } else if (Intrinsics.areEqual(localName, "msg_retour")) {
                this.returnMessage = getBuffer();
                this.webServiceResponse.returnMessage = this.returnMessage;
            } else if (Intrinsics.areEqual(localName, "content")) {
                // The text is stored as-is on the shared Item, so a later "content" element
                // overwrites an earlier one.
                this.notice.text = getBuffer();
            }
        } catch (SAXException e) {
            throw e;
        } catch (Exception e) {
        }
    }

    /**
     * Each document gets a new PayloadResponse, but it points to the same Item held by this
     * parser.
     */
    public void startDocument() throws SAXException {
        try {
            this.webServiceResponse = new PayloadResponse();
            this.webServiceResponse.objects = this.notice;
        } catch (Exception e) {
        }
    }

    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        Intrinsics.checkNotNullParameter(namespaceURI, "namespaceURI");
        Intrinsics.checkNotNullParameter(localName, "localName");
        Intrinsics.checkNotNullParameter(qName, "qName");
        Intrinsics.checkNotNullParameter(atts, "atts");
        // Only the buffer is reset on each opening tag; element names are acted on only when they
        // close.
        reset();
    }
}
