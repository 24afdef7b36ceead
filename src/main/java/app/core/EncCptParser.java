/*
 * Builds a GenericResponse from SAX callbacks. startDocument creates the response and its card
 * list for each new document. startElement opens an OrderInfo for every card. endElement files
 * each element's text by name: the return code and message go to the response wherever they
 * appear, the currency only outside a card, and every other known field into the open card.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for the card outstanding of an account for one month (ENCCPT2.html): each "card" of the
 * answer becomes an OrderInfo with its holder, kind, number, contract, order and its amount for
 * that month, in the account currency sent before the cards ("dev").
 */
public final class EncCptParser extends XmlResponseParser<GenericResponse<CardsResponse>> {

    private ArrayList<Card> cards;
    private OrderInfo card;
    private String currency;

    @Override
    public void startDocument() throws SAXException {
        this.cards = new ArrayList<Card>();
        // Cleared so a parser reused for another document does not apply the previous answer's
        // currency.
        this.currency = null;
        webServiceResponse = new GenericResponse<CardsResponse>();
        webServiceResponse.setObjects(new CardsResponse(this.cards));
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        reset();
        if ("card".equals(localName)) {
            this.card = new OrderInfo();
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        String text = getBuffer2();
        if ("code_retour".equals(localName)) {
            try {
                // A null or non-numeric code, such as "abc", makes Integer.valueOf throw, and the
                // parse then fails with a SAXException.
                this.returnCode = Integer.valueOf(text).intValue();
                webServiceResponse.setReturnCode(this.returnCode);
            } catch (NumberFormatException nfe) {
                throw new SAXException("Error while parsing return code " + text);
            }
        } else if ("msg_retour".equals(localName)) {
            this.returnMessage = text;
            webServiceResponse.setReturnMessage(text);
        } else if (this.card == null) {
            if ("dev".equals(localName)) {
                this.currency = text;
            }
        } else if ("card".equals(localName)) {
            this.cards.add(this.card);
            this.card = null;
        } else if (text == null) {
            return;
        } else if ("owner".equals(localName)) {
            this.card.setOwner(text);
        } else if ("type".equals(localName)) {
            this.card.setType(text);
        } else if ("cardNumber".equals(localName)) {
            this.card.setCardNumber(text);
        } else if ("contract".equals(localName)) {
            this.card.setContract(text);
        } else if ("ordre".equals(localName)) {
            this.card.setOrdre(text);
        } else if ("referenceKey".equals(localName)) {
            this.card.setReferenceKey(text);
        } else if ("amount".equals(localName)) {
            // With dev "EUR", an amount of "12.50" is parsed as "12.50 EUR"; with no currency yet,
            // the bare text is parsed.
            this.card.setAmount(Money.parse(this.currency != null ? text + " " + this.currency : text));
        }
    }
}
