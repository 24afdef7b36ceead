/*
 * SAX handler that reads a payment response: the return code, the return message, and a token and
 * key stored in a PaymentData object created when the payment element opens.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class PaymentResponseHandler extends XmlResponseHandler {

	private PaymentData payment;

	private static String
			tokenTag = "token",
			paymentTag = "payment",
			keyTag = "key";

	@Override
	public final void startDocument() throws SAXException {
	}

	@Override
	public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// clear the buffer
		this.buffer = null;

		try {

			if(localName.equals(paymentTag)) {
				this.payment = new PaymentData();
			}

		}catch(Exception e) {

		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName) throws SAXException {

		try {

			/** ERROR CODE AND MESSAGE */
			if(localName.equals("code_retour")) {
				try {
					// A non-numeric code becomes a SAXException carrying the text, which stops the
					// parse.
					this.returnCode = Integer.parseInt(this.buffer);
				}catch(NumberFormatException nfe) {
					throw new SAXException("Error while parsing return code " + this.buffer);
				}

			}else if(localName.equals("msg_retour")) {
				this.returnMessage = this.buffer;
			}else if(localName.equals(tokenTag)) {
				// If token or key closes before any payment element opened, the resulting
				// exception is wrapped as a SAXException below.
				this.payment.setToken(this.buffer);
			}else if(localName.equals(keyTag)) {
				this.payment.setKey(this.buffer);
			}

		}catch(SAXException e) {
			throw e;
		}catch(Exception e) {
			throw new SAXException(e);
		}
	}

}
