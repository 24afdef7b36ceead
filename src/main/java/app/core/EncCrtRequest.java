/*
 * Request for ENCCRT2.html that sends the web id, a month and a numeric order with service version
 * 2; each parser accessor returns a new OperationsHandler.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * This request calls ENCCRT2.html.
 */
public final class EncCrtRequest extends AbstractNamedItem
{
	
	/**
	 * The page name is fixed, so callers give only the web id, the order and the month.
	 */
	public EncCrtRequest(final String webid, final int order, final String chosenMonth) {
		this("ENCCRT2.html", webid, order, chosenMonth);
	}

	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)(XmlResponseParser)new OperationsHandler();
	}

	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return (XmlResponseParser)new OperationsHandler();
	}

	private EncCrtRequest(final String url, final String webid, final int order, final String chosenMonth) {
		super(url);
		Intrinsics.checkNotNullParameter((Object)url, "url");
		Intrinsics.checkNotNullParameter((Object)webid, "webid");
		Intrinsics.checkNotNullParameter((Object)chosenMonth, "chosenMonth");
		this.addParameter("webid", webid);
		this.addParameter("mois", chosenMonth);
		// The int order is sent as decimal text: 3 becomes "3", and -1 becomes "-1".
		this.addParameter("ordre", String.valueOf(order));
		this.addParameter("_wsversion", "2");
	}
}
