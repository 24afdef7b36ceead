/*
 * Turns a transactionResult XML answer into a TransactionStatusResponse from SAX events.
 * startDocument creates the response. startElement opens a fresh holder object for each container
 * tag: envelope, data list, data line, delivery options, delivering and hidden input. endElement
 * puts the tag's text into whichever holder is open and attaches finished holders to their parent.
 * Tags before transactionResult are skipped, except code_retour and msg_retour, which are read
 * wherever they appear. The order of checks in endElement decides where shared names such as value
 * and key go.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the answer about a transaction made inside the app ("transactionResult") into a
 * TransactionStatusResponse whose envelope carries the transaction: the securing request's answer
 * (the transaction to confirm, its data and the delivery of its notification, otpDeliveringResult)
 * and the answer to validating or cancelling it.
 */
public final class InAppTransactionParser extends XmlResponseParser<TransactionStatusResponse> {
    /**
     * Null until transactionResult starts; while it is null, both handlers ignore every tag other
     * than the return code and message.
     */
    private TransactionEnvelope envelope;
    private ArrayList<TransactionData> data;
    private TransactionData transactionData;
    private DeliveryOptions deliveryOptions;
    /**
     * Filled by isNotificationSent, isNotificationOptional and inputHidden, so those tags need a
     * delivering start tag before them, since they write into this object.
     */
    private TransactionInfo delivering;
    private InputHidden inputHidden;

    @Override
    public void startDocument() throws SAXException {
        webServiceResponse = new TransactionStatusResponse();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        reset();
        if ("transactionResult".equals(localName)) {
            this.envelope = new TransactionEnvelope();
            this.envelope.setTransaction(new TransactionDetails());
            // The envelope becomes the response's payload at once, so fields set on it later reach
            // the response through it.
            webServiceResponse.objects = this.envelope;
        } else if (this.envelope == null) {
            return;
        } else if ("data".equals(localName)) {
            this.data = new ArrayList<>();
        } else if ("TransactionData".equals(localName)) {
            this.transactionData = new TransactionData();
        } else if ("otpDeliveringResult".equals(localName)) {
            this.deliveryOptions = new DeliveryOptions();
        } else if ("delivering".equals(localName)) {
            this.delivering = new TransactionInfo();
        } else if ("inputHidden".equals(localName)) {
            this.inputHidden = new InputHidden();
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        String text = getBuffer();
        if ("code_retour".equals(localName)) {
            try {
                // A blank or non-numeric code, such as "OK", ends parsing with a SAXException; a
                // number such as "0" is kept on both the parser and the response.
                returnCode = Integer.parseInt(text);
                webServiceResponse.returnCode = returnCode;
            } catch (NumberFormatException ex) {
                throw new SAXException("Error while parsing return code " + text);
            }
        } else if ("msg_retour".equals(localName)) {
            returnMessage = text;
            webServiceResponse.returnMessage = returnMessage;
        } else if (this.envelope == null) {
            return;
        } else if (this.transactionData != null) {
            // code, value and description of one line of the transaction's data
            if ("code".equals(localName)) {
                this.transactionData.setCode(text);
            } else if ("value".equals(localName)) {
                this.transactionData.setValue(text);
            } else if ("description".equals(localName)) {
                this.transactionData.setDescription(text);
            } else if ("TransactionData".equals(localName)) {
                // Adds the finished line to the list opened by the data start tag, then clears the
                // holder so later code or value tags are no longer routed to it.
                this.data.add(this.transactionData);
                this.transactionData = null;
            }
        } else if ("data".equals(localName)) {
            // Runs when data closes, after its lines have been added, so the transaction gets the
            // complete list.
            this.envelope.getTransaction().setData(this.data);
        } else if (this.inputHidden != null) {
            if ("key".equals(localName)) {
                // Checked only after the data-line branch, so a value inside an open data line
                // never reaches the hidden input.
                this.inputHidden.setKey(text);
            } else if ("value".equals(localName)) {
                this.inputHidden.setValue(text);
            } else if ("inputHidden".equals(localName)) {
                this.delivering.setInputHidden(this.inputHidden);
                this.inputHidden = null;
            }
        } else if ("isNotificationSent".equals(localName)) {
            // Only "true" in any letter case gives true; "yes", "1" or empty text gives false.
            this.delivering.setIsNotificationSent("true".equalsIgnoreCase(text));
        } else if ("isNotificationOptional".equals(localName)) {
            this.delivering.setIsNotificationOptional("true".equalsIgnoreCase(text));
        } else if ("delivering".equals(localName)) {
            this.deliveryOptions.setDelivering(this.delivering);
        } else if ("otpDeliveringResult".equals(localName)) {
            this.envelope.setOtpDeliveringResult(this.deliveryOptions);
        } else if ("transactionID".equals(localName)) {
            this.envelope.getTransaction().setTransactionId(text);
        } else if ("transactionType".equals(localName)) {
            this.envelope.getTransaction().setTransactionType(text);
        } else if ("validationTransactionId".equals(localName)) {
            this.envelope.getTransaction().setValidationTransactionId(text);
        } else if ("transactionLabel".equals(localName)) {
            this.envelope.getTransaction().setTransactionLabel(text);
        } else if ("transactionNonce".equals(localName)) {
            this.envelope.getTransaction().setTransactionNonce(text);
        } else if ("transactionValidationRouteUrl".equals(localName)) {
            this.envelope.getTransaction().setTransactionValidationRouteUrl(text);
        } else if ("showTransactionConfirmation".equals(localName)) {
            // Same rule as the notification flags, wrapped as a Boolean for the envelope.
            this.envelope.setShowTransactionConfirmation(Boolean.valueOf("true".equalsIgnoreCase(text)));
        }
    }
}
