/*
 * Request for ENCCPT2.html that sends the web id, a chosen month and service version 2, with
 * replies parsed by a fresh EncCptParser.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * This request calls ENCCPT2.html.
 */
public final class EncCptRequest extends AbstractNamedItem
{
	
	/**
	 * The page name is fixed, so callers give only the web id and the month.
	 */
	public EncCptRequest(final String webid, final String chosenMonth) {
		this("ENCCPT2.html", webid, chosenMonth);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)(XmlResponseParser)new EncCptParser();
	}

	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return (XmlResponseParser)new EncCptParser();
	}


	/**
	 * @param url - full url
	 */
	private EncCptRequest(final String url, final String webid, final String chosenMonth)
	{
		// super must run first, so the null checks below come after the superclass has taken the
		// url.
		super(url);
		Intrinsics.checkNotNullParameter((Object)url, "url");
		Intrinsics.checkNotNullParameter((Object)webid, "webid");
		Intrinsics.checkNotNullParameter((Object)chosenMonth, "chosenMonth");
		this.addParameter("webid", webid);
		// The month is sent as the mois parameter exactly as given.
		this.addParameter("mois", chosenMonth);
		this.addParameter("_wsversion", "2");
	}
}
