/*
 * Parses the payment-detail XML reply into a CountResponse whose payload is an Amounts object
 * holding the amount due and the amount expected. startDocument builds both objects and links them
 * at once, so endElement only fills fields on the Amounts that is already attached, as each
 * closing tag arrives. The return code, message and amounts come from the buffered text, and any
 * failure, including an amount that Money.parse rejects, ends parsing with a SAXException.
 */
package app.core;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for the payment detail
 */
public final class PaymentDetailParser extends XmlResponseParser<CountResponse> {
	
	public Amounts paymentDetail;
	
	static String kName_paymentDetail = "retard";
	static String kName_amountDue = "montant_du";
	static String kName_amountExpected = "montant_attendu";
	
	public PaymentDetailParser() {
		super();
	}
	
	@Override
	public void startDocument() throws SAXException {
		// Clear the object
		paymentDetail = new Amounts();
		webServiceResponse = new CountResponse();
		webServiceResponse.setObjects(paymentDetail);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		reset();
	 }
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		getBuffer();
        try {
            if (localName.equals("code_retour")) {
                try {
                    returnCode = Integer.valueOf(getBuffer()).intValue();
                    webServiceResponse.setReturnCode(Integer.valueOf(getBuffer()).intValue());
                } catch (NumberFormatException e) {
                    throw new SAXException("Error while parsing return code " + getBuffer());
                }
            } else if (localName.equals("msg_retour")) {
                returnMessage = getBuffer();
                webServiceResponse.setReturnMessage(getBuffer());
            } else if (localName.equals(kName_amountDue)) {
                paymentDetail.setAmountDue(Money.parse(getBuffer()));
            } else if (localName.equals(kName_amountExpected)) {
                paymentDetail.setAmountExpected(Money.parse(getBuffer()));
            }
        }catch(SAXException e){
            throw e;
        }catch(Exception e){
            // The error is wrapped rather than dropped, so a malformed amount stops the whole
            // parse instead of leaving one field unset.
            throw new SAXException(e);
        }
    }

}
