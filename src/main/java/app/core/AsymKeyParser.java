/*
 * Builds a TransactionResponse from a SAX stream; startDocument creates it fresh with one
 * AsymKeyInfo attached as its object. Each endElement stores the element's buffered text: the
 * return code and message go on the response, and the three key fields go on the AsymKeyInfo.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for the start of a PIN change: the server's public key (asymKey, hashedAsymKey) that
 * encrypts the new PIN and the id of the validation transaction.
 */
public final class AsymKeyParser extends XmlResponseParser<TransactionResponse> {
	/**
	 * These three names match case-insensitively, while code_retour and msg_retour must match
	 * exactly.
	 */
	private static String kName_asymKey = "asymKey";
	private static String kName_hashedAsymKey = "hashedAsymKey";
	private static String kName_transactionValidationId = "transactionValidationId";

	private AsymKeyInfo asymKeyInfo;

	@Override
	public void startDocument() throws SAXException {
		webServiceResponse = new TransactionResponse();
		asymKeyInfo = new AsymKeyInfo();
		webServiceResponse.setObjects(asymKeyInfo);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		reset();
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		try {
			if (localName.equals("code_retour")) {
				try {
					returnCode = Integer.parseInt(getBuffer());
					webServiceResponse.setReturnCode(returnCode);
				} catch (NumberFormatException e) {
					// A non-numeric return code aborts the whole parse, because this exception is
					// rethrown below instead of being swallowed.
					throw new SAXException("Error while parsing return code " + getBuffer());
				}
			} else if (localName.equals("msg_retour")) {
				returnMessage = getBuffer();
				webServiceResponse.setReturnMessage(returnMessage);
			} else if (localName.equalsIgnoreCase(kName_asymKey)) {
				asymKeyInfo.setAsymKey(getBuffer());
			} else if (localName.equalsIgnoreCase(kName_hashedAsymKey)) {
				asymKeyInfo.setHashedAsymKey(getBuffer());
			} else if (localName.equalsIgnoreCase(kName_transactionValidationId)) {
				asymKeyInfo.setTransactionValidationId(getBuffer());
			}
		} catch (SAXException e) {
			// Rethrown first so the generic catch below cannot hide a return-code failure.
			throw e;
		} catch (Exception e) {
			// An unreadable value is dropped; parsing goes on.
		}
	}
}
