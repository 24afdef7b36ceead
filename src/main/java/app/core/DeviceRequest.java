/*
 * Request to a caller-given URL that sends the web id, a device value and service version 1; both
 * parser accessors return a new LoanDetailsHandler.
 */
package app.core;

public final class DeviceRequest extends AbstractNamedItem
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType()
	{
		return new LoanDetailsHandler();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)new LoanDetailsHandler();
	}

	/**
	 * The arguments go to addParameter without null checks.
	 */
	public DeviceRequest(final String url, final String webid, final String device) {
		super(url);
		this.addParameter("webid", webid);
		this.addParameter("Device", device);
		this.addParameter("_wsversion", "1");
	}
}
