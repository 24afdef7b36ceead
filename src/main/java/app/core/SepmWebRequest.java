/*
 * Request for SEPMWEB.html that sends only service version 1 and parses replies with a new
 * SepParser.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class SepmWebRequest extends AbstractNamedItem
{
	public SepmWebRequest() {
		// Delegates through the byte constructor, whose argument is ignored; both public
		// constructors end in the private one.
		this((byte)0);
	}

	public SepmWebRequest(final byte ignored) {
		this("SEPMWEB.html");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)(XmlResponseParser)new SepParser();
	}

	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return (XmlResponseParser)new SepParser();
	}

	private SepmWebRequest(final String url) {
		super(url);
		Intrinsics.checkNotNullParameter((Object)url, "url");
		this.addParameter("_wsversion", "1");
	}
}
