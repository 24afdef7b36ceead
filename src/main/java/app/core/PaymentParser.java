/*
 * Parses an XML payment reply into an ItemResponse whose objects is a CardPayment. endElement
 * copies the return code, return message, token and key into the response and the CardPayment as
 * their elements close. Only a bad return code aborts the parse.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PaymentParser extends XmlResponseParser<ItemResponse> {
    /**
     * These are element local names, compared exactly against localName in endElement.
     */
    static String kName_key = "key";
    static String kName_token = "token";
    public CardPayment payment;

    public void endElement(String uri, String localName, String qName) throws SAXException {
        getBuffer();
        // A SAXException is rethrown so a bad return code fails the parse. Any other exception
        // while storing a value is dropped, and that field stays unset.
        try {
            if (localName.equals("code_retour")) {
                try {
                    // Null or non-numeric text makes parseInt throw NumberFormatException,
                    // reported as e.g. "Error while parsing return code abc".
                    this.returnCode = Integer.parseInt(getBuffer());
                    this.webServiceResponse.returnCode = this.returnCode;
                } catch (NumberFormatException e) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Error while parsing return code ");
                    sb.append(getBuffer());
                    throw new SAXException(sb.toString());
                }
            } else if (localName.equals("msg_retour")) {
                this.returnMessage = getBuffer();
                this.webServiceResponse.returnMessage = this.returnMessage;
            } else if (localName.equals(kName_token)) {
                // Token and key are stored as the raw buffered text, with no trimming or checks
                // here.
                this.payment.setToken(getBuffer());
            } else if (localName.equals(kName_key)) {
                this.payment.setKey(getBuffer());
            }
        } catch (SAXException e) {
            throw e;
        } catch (Exception e) {
        }
    }

    /**
     * Builds a fresh CardPayment and response for each document; the response holds the same CardPayment
     * that endElement later fills with token and key.
     */
    public void startDocument() throws SAXException {
        this.payment = new CardPayment();
        this.webServiceResponse = new ItemResponse();
        this.webServiceResponse.objects = this.payment;
    }

    /**
     * Opening tags only reset the buffer; every value is taken when its element closes.
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        reset();
    }
}
