/*
 * Fills a StatusResponse from the XML answer to validating or cancelling a transaction. The return
 * code and message go on the response. The children of the transactionResult element go into a
 * TransactionResult that the response already holds as its objects.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses the answer to validating or cancelling a transaction ("transactionResult") into a
 * StatusResponse holding its TransactionResult.
 */
public final class TransactionParser extends XmlResponseParser<StatusResponse> {
    private TransactionResult transactionResult;

    @Override
    public void startDocument() throws SAXException {
        webServiceResponse = new StatusResponse();
    }

    @Override
    public void startElement(String namespaceURI, String localName, String qName, Attributes attributes) throws SAXException {
        reset();
        // Each opening transactionResult creates a new result and points objects at it, so when
        // there are two such elements only the last one's fields remain.
        if ("transactionResult".equals(localName)) {
            this.transactionResult = new TransactionResult();
            webServiceResponse.objects = this.transactionResult;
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
        } else if (this.transactionResult == null) {
            return;
        } else if ("validationTransactionId".equals(localName)) {
            this.transactionResult.setValidationTransactionId(text);
        } else if ("transactionNonce".equals(localName)) {
            this.transactionResult.setTransactionNonce(text);
        } else if ("messageError".equals(localName)) {
            this.transactionResult.setMessageError(text);
        }
    }
}
