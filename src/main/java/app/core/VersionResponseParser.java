package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser of the identification ticket response: return code and message, then the ticket, the
 * URL that consumes it and the logout URL.
 */
public final class VersionResponseParser extends XmlResponseParser<IdentificationTicketResponse> {
    static String kName_ticket = "ticket";
    static String kName_ticketConsumerUrl = "ticketConsumerUrl";
    static String kName_logoutUrl = "logoutUrl";
    private String ticket;
    private String ticketConsumerUrl;
    private String logoutUrl;

    /**
     * A fresh response for each document; its data is set once the document ends, and only when
     * all three values came.
     */
    @Override
    public void startDocument() throws SAXException {
        this.webServiceResponse = new IdentificationTicketResponse();
        this.ticket = null;
        this.ticketConsumerUrl = null;
        this.logoutUrl = null;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        reset();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        if (localName.equals("code_retour")) {
            try {
                this.returnCode = Integer.parseInt(getBuffer());
                this.webServiceResponse.returnCode = this.returnCode;
            } catch (NumberFormatException e) {
                throw new SAXException("Error while parsing return code " + getBuffer());
            }
        } else if (localName.equals("msg_retour")) {
            this.returnMessage = getBuffer();
            this.webServiceResponse.returnMessage = this.returnMessage;
        } else if (localName.equals(kName_ticket)) {
            this.ticket = getBuffer();
        } else if (localName.equals(kName_ticketConsumerUrl)) {
            this.ticketConsumerUrl = getBuffer();
        } else if (localName.equals(kName_logoutUrl)) {
            this.logoutUrl = getBuffer();
        }
    }

    @Override
    public void endDocument() throws SAXException {
        if (this.ticket != null && this.ticketConsumerUrl != null && this.logoutUrl != null) {
            this.webServiceResponse.objects = new IdentificationTicketData(this.ticket, this.ticketConsumerUrl, this.logoutUrl);
        }
    }
}
