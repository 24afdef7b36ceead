/*
 * Request whose URL is read from an application string resource; it sends the web id and service
 * version 1, with replies parsed by PaymentDetailParser.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class UrlResourceRequest extends AbstractNamedItem
{
	public UrlResourceRequest(final String webid) {
		// The resource lookup runs before the private constructor, so App.instance must already be
		// set.
		this(App.instance.getString(2131823043), webid);}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)(XmlResponseParser)new PaymentDetailParser();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return (XmlResponseParser)new PaymentDetailParser();
	}

	/**
	 * @param url - full url
	 */
	private UrlResourceRequest(final String url, final String webid)
	{
		super(url);
		Intrinsics.checkNotNullParameter((Object)url, "url");
		// webid is not null-checked and is sent as given.
		this.addParameter("webid", webid);
		this.addParameter("_wsversion", "1");
	}
}
