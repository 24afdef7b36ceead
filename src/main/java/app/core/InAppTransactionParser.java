package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the answer to validating or cancelling a transaction made inside the app
 * ("transactionResult") into a TransactionStatusResponse whose envelope carries the transaction.
 */
public final class InAppTransactionParser extends XmlResponseParser<TransactionStatusResponse> {
    private TransactionEnvelope envelope;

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
            webServiceResponse.objects = this.envelope;
        }
    }

    @Override
    public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
        String text = getBuffer();
        if ("code_retour".equals(localName)) {
            try {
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
        } else if ("validationTransactionId".equals(localName)) {
            this.envelope.getTransaction().setValidationTransactionId(text);
        } else if ("transactionLabel".equals(localName)) {
            this.envelope.getTransaction().setTransactionLabel(text);
        } else if ("transactionNonce".equals(localName)) {
            this.envelope.getTransaction().setTransactionNonce(text);
        } else if ("showTransactionConfirmation".equals(localName)) {
            this.envelope.setShowTransactionConfirmation(Boolean.valueOf("true".equalsIgnoreCase(text)));
        }
    }
}
