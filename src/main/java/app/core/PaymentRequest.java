/*
 * Builds a SOAP payment request from web id, amount, currency, mode, target and key, and reads its
 * XML answer. acceptsSource parses the answer with a PaymentResponseHandler and posts the parsed
 * return message to the listener's onFailure through publishHandler. Any parser setup, parse or
 * read failure goes to the listener's onError instead, and the method then returns false.
 */
package app.core;

import com.ei.webservice.exceptions.WebServiceException;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public final class PaymentRequest extends SoapRequest {

	public PaymentFailureListener listener;

	public PaymentRequest(String service, String webID, Double amount, String currency, String baseURL, String target, String key, PaymentFailureListener listener) {
		super(service, listener);
		// Kept as the narrower PaymentFailureListener type so onFailure can be called; the
		// superclass receives the same object.
		this.listener = listener;

		// here we build parameters
		addParameter("webid", webID);
		// String.valueOf on the boxed Double writes its plain text, for example 12.5 becomes
		// "12.5".
		addParameter("montant", String.valueOf(amount));
		addParameter("devise", currency);
		addParameter("mode", baseURL);
		addParameter("cible", target);
		addParameter("key", key);
		addParameter("_wsversion", "1");
	}

	@Override
	public final boolean isBinaryResponse() {
		return false;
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

			final PaymentResponseHandler handler = new PaymentResponseHandler();

			// configure XML parser
			xr.setContentHandler(handler);
			xr.parse(source);

			// no error while parsing, content OK
			// notifying listener
			publishHandler.post(new Runnable() {
				@Override
				public final void run() {
					if(listener != null) {
						// notify listener with the return message
						listener.onFailure(handler.returnMessage);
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
