/*
 * Builds the SOAP request that validates a payment and reads its answer. The constructor fills the
 * envelope's placeholders in turn: the escaped token, an optional card block, then an optional
 * list of accepted card types. acceptsSource parses the answer with a ValidatePaymentParser and
 * posts its number and data to the listener's onResult through publishHandler. Parser setup, parse
 * or read failures go to onError instead, and the method returns false.
 */
package app.core;

import com.ei.webservice.exceptions.WebServiceException;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class ValidatePaymentRequest extends SoapRequest {

	/**
	 * The templates use their own %1 to %5 markers, replaced on the template strings before being
	 * inserted, so they never meet the envelope's markers.
	 */
	private String opTemplate = "<op xmlns=\"\">\n%1</op>\n";
	private String paramTemplate = "<nm>%1</nm><vl>1</vl>\n";
	private String cvTemplate = "<cv>%1</cv>\n";
	private String mpTemplate = "<mp><db><nc>%2</nc>\n<de><bad:an>%3</bad:an>\n<bad:ms>%4</bad:ms>\n</de>%5</db></mp>";

	private final PaymentResultListener listener;

	public ValidatePaymentRequest(String service, String token, String cardNumber, Integer expirationMonth, Integer expirationyear, String cvv, ArrayList<CardType> accepted, PaymentResultListener listener) {
		super(service, listener);
		this.listener = listener;

		String envelope =

				"<soapenv:Envelope xmlns:soapenv=\"http://schemas.xmlsoap.org/soap/envelope/\" xmlns:pai=\"http://payment.example/2012/05/03/paiement_mobile.xsd\" xmlns:bad=\"http://payment.example/2012/05/03/CommonType.xsd\">\n"
						+ "<soapenv:Header/>\n"
						+ "<soapenv:Body>\n"
						+ "<pai:ValiderPaiementRequest>\n"
						+ "<jt>%1</jt>\n"
						+ "%6%7" // add payment methods here
						+ "</pai:ValiderPaiementRequest>\n"
						+ "</soapenv:Body>\n"
						+ "</soapenv:Envelope>\n";

		envelope = envelope.replace("%1", escapeXml(token));

		String fragment = "";
		// The card block is written only for a non-blank number with both expiration parts; a
		// month below 10 gets a leading zero, so 3 becomes "03" and 11 stays "11".
		if(cardNumber != null && expirationMonth != null && expirationyear != null && cardNumber.trim().length() != 0) {
			String temp = expirationMonth < 10 ? "0" + expirationMonth : Integer.toString(expirationMonth);

			// The card verification element is added only for a non-blank cvv; otherwise %5
			// becomes empty and the block ends straight after the expiration part.
			fragment = mpTemplate.replace("%2", escapeXml(cardNumber))
					.replace("%3", Integer.toString(expirationyear))
					.replace("%4", temp)
					.replace("%5", cvv != null && cvv.trim().length() != 0 ? cvTemplate.replace("%1", escapeXml(cvv)) : "");
		}

		envelope = envelope.replace("%6", fragment);
		// Reset so the same variable can collect the accepted-types list, which stays empty when
		// no types are given.
		fragment = "";

		if(accepted != null && !accepted.isEmpty()) {
			for(CardType type : accepted) {
				// toString gives the constant name, so VISA and AMEX produce
				// "<nm>VISA</nm><vl>1</vl>" and "<nm>AMEX</nm><vl>1</vl>", each on its own line,
				// inside one op element.
				fragment += paramTemplate.replace("%1", type.toString());
			}

			fragment = opTemplate.replace("%1", fragment);
		}

		this.setBody(envelope.replace("%7", fragment));
	}

	/**
	 * Escapes the characters that have a meaning in XML text
	 */
	private static String escapeXml(String text) {
		// The ampersand is replaced first so the entities added for the angle brackets are not
		// escaped a second time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	@Override
	public final boolean acceptsSource(InputSource source) {
		boolean hasError = false;

		try {
			// setting up the parser
			SAXParserFactory spf = SAXParserFactory.newInstance();
			spf.setNamespaceAware(true);
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();

			ValidatePaymentParser handler = new ValidatePaymentParser();

			// configure XML parser
			xr.setContentHandler(handler);
			xr.parse(source);

			// no error while parsing, content OK
			// notifying listener
			publishHandler.post(new Runnable() {
				@Override
				public final void run() {
					if(listener != null) {
						// notify listener that request succeeded
						listener.onResult(handler.number, handler.data);
					}
				}
			});
		}catch(ParserConfigurationException pce) {
			// Errors are reported straight away on the calling thread, not through publishHandler.
			this.listener.onError(new WebServiceException(pce), this);
			hasError = true;
		}catch(SAXException se) {
			this.listener.onError(new WebServiceException(se), this);
			hasError = true;
		}catch(IOException ioe) {
			this.listener.onError(new WebServiceException(ioe), this);
			hasError = true;
		}catch(Exception e) {
			this.listener.onError(new WebServiceException(e), this);
			hasError = true;
		}

		return !hasError;
	}

}
