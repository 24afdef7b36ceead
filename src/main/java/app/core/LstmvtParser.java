/*
 * Reads one page of an account's operations from a SAX stream into a KdResponse whose objects are
 * an OperationsPageWithKey. Each "ligope" element becomes a DetailsHolder, and its child tags fill
 * the open operation or, while an "element" is open, that detail field. The fields below carry
 * state between the start and end callbacks, so the order of tags matters. The page is built again
 * when "tabope" closes, with the recovery key read so far.
 */
package app.core;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for one page of an account's operations (LSTMVT2.html, webservice "Historique"): each
 * "ligope" becomes a DetailsHolder with its labels, date, amount and detail elements, and
 * recoveryKey, sent while more pages remain, becomes the page's pagination key.
 */
public final class LstmvtParser extends XmlResponseParser<KdResponse> {

    /**
     * The same list is held by the page set in startDocument, so operations added later also show
     * in that page.
     */
    private ArrayList<DetailsHolder> operations;
    private String recoveryKey;
    /**
     * The open operation, or null outside a "ligope"; end tags are ignored while it is null.
     */
    private DetailsHolder operation;
    private FormField element;
    private String label;
    private String city;
    private String amount;

    @Override
    public void startDocument() throws SAXException {
        this.operations = new ArrayList<DetailsHolder>();
        this.recoveryKey = null;
        KdResponse response = new KdResponse();
        // Until "tabope" closes, the response holds this page with a null key.
        response.setObjects(new OperationsPageWithKey(this.operations, null));
        webServiceResponse = response;
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes atts) throws SAXException {
        reset();
        if ("ligope".equals(localName)) {
            this.operation = new DetailsHolder();
            this.label = null;
            this.city = null;
            this.amount = null;
        } else if ("element".equals(localName) && this.operation != null) {
            this.element = new FormField();
            String type = atts.getValue("type");
            if (type != null) {
                try {
                    // The type is trimmed and upper-cased, so " string " gives STRING; an unknown
                    // name falls back to STRING, and a missing attribute leaves the type as it is.
                    this.element.setType(FormField.ValueType.valueOf(type.trim().toUpperCase(Locale.ENGLISH)));
                } catch (IllegalArgumentException e) {
                    this.element.setType(FormField.ValueType.STRING);
                }
            }
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        String text = getBuffer2();
        if ("code_retour".equals(localName)) {
            try {
                // A non-numeric code fails the whole parse.
                this.returnCode = Integer.valueOf(text).intValue();
                webServiceResponse.setReturnCode(this.returnCode);
            } catch (NumberFormatException nfe) {
                throw new SAXException("Error while parsing return code " + text);
            }
        } else if ("msg_retour".equals(localName)) {
            this.returnMessage = text;
            webServiceResponse.setReturnMessage(text);
        } else if ("recoveryKey".equals(localName)) {
            this.recoveryKey = text;
        } else if ("tabope".equals(localName)) {
            // A recoveryKey that closes after "tabope" is not in the page.
            webServiceResponse.setObjects(new OperationsPageWithKey(this.operations, this.recoveryKey));
        } else if (this.operation == null) {
            return;
        } else if ("ligope".equals(localName)) {
            ArrayList<String> labels = new ArrayList<String>();
            if (this.label != null) {
                labels.add(this.label);
            }
            // For example lib "CB SHOP" and vil "" give only ["CB SHOP"]; a null lib with a city
            // gives only the city.
            if (this.city != null && this.city.length() > 0) {
                labels.add(this.city);
            }
            this.operation.setLabels(labels);
            this.operations.add(this.operation);
            this.operation = null;
        } else if ("element".equals(localName)) {
            if (this.element != null) {
                this.operation.getDetails().add(this.element);
                this.element = null;
            }
        } else if (this.element != null) {
            if ("libelle".equals(localName)) {
                this.element.setLibelle(text);
            } else if ("valeur".equals(localName)) {
                this.element.setValeur(text);
            }
        } else if ("dat".equals(localName)) {
            this.operation.setDate(DateValue.parse(text));
        } else if ("lib".equals(localName)) {
            this.label = text;
        } else if ("vil".equals(localName)) {
            this.city = text;
        } else if ("mnt".equals(localName)) {
            this.amount = text;
            // The amount is first read without a currency, in case no "dev" follows.
            this.operation.setAmount(Money.parse(text));
        } else if ("dev".equals(localName)) {
            // The currency follows the amount: the amount is read again with it.
            if (this.amount != null && text != null) {
                this.operation.setAmount(Money.parse(this.amount + " " + text));
            }
        } else if ("rop".equals(localName)) {
            this.operation.setRop(text);
        }
    }
}
