/*
 * Builds the consultation request for the fixed page "CONS.html" with web service version 1. Both
 * parser accessors return a new AdvisorParser.
 */
package app.core;

/**
 * Consultation request.
 */
public final class ConsultationRequest extends AbstractNamedItem {

	// Uses the default consultation URL.
	public ConsultationRequest(byte b) {
		this("CONS.html");
	}

	private ConsultationRequest(String u) {
		super(u);
		addParameter("_wsversion", "1");
	}

	public ConsultationRequest() {
		// The public no-argument constructor goes through the byte overload, which passes the
		// default page name on to the private constructor.
		this((byte) 0);
	}

	@Override
	public ResponseParser getResponseParser() {
		return new AdvisorParser();
	}

	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return new AdvisorParser();
	}
}
