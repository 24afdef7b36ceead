/*
 * Request with an empty URL that sends service version 1, a product reference and the web id, with
 * replies parsed by a new CardResponseHandler.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class ReferenceProductRequest extends AbstractNamedItem
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)(XmlResponseParser)new CardResponseHandler();
	}

	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return (XmlResponseParser)new CardResponseHandler();
	}

	public ReferenceProductRequest(final String refPrd, final String webid) {
		super("");
		Intrinsics.checkNotNullParameter((Object)webid, "webid");
		this.addParameter("_wsversion", "1");
		// refPrd has no null check, while webid does.
		this.addParameter("refprd", refPrd);
		this.addParameter("webid", webid);
	}
}
