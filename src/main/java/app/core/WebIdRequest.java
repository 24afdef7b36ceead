/*
 * Request to a caller-given URL that sends the web id and service version 1; each parser accessor
 * returns a new CaracteristiquesHandler.
 */
package app.core;

public final class WebIdRequest extends AbstractNamedItem
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return new CaracteristiquesHandler();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)new CaracteristiquesHandler();
	}

	public WebIdRequest(final String url, final String webid) {
		super(url);
		this.addParameter("webid", webid);
		this.addParameter("_wsversion", "1");
	}
}
