/*
 * Request for LSTMVT2.html that sends the web id, service version 1 and paging set to 1, plus an
 * optional recoveryKey; replies go through a new LstmvtParser.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LstmvtRequest extends AbstractNamedItem
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)(XmlResponseParser)new LstmvtParser();
	}

	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return (XmlResponseParser)new LstmvtParser();
	}
	/**
	 * This request calls LSTMVT2.html.
	 */
	public LstmvtRequest(final String webid, final String recoveryKey) {
		// The page name is fixed, so callers give only the web id and the key.
		this("LSTMVT2.html", webid, recoveryKey);
	}



	/**
	 * @param url
	 * @param webid
	 * @param recoveryKey (optional, sent only when not null)
	 */
	private LstmvtRequest(final String url, final String webid, final String recoveryKey)
	{
		super(url);
		Intrinsics.checkNotNullParameter((Object)url, "url");
		Intrinsics.checkNotNullParameter((Object)webid, "webid");
		this.addParameter("webid", webid);
		this.addParameter("_wsversion", "1");
		this.addParameter("paging", "1");
		// A null key leaves the parameter out entirely, while an empty string is still sent.
		if (recoveryKey != null) {
			this.addParameter("recoveryKey", recoveryKey);
		}
	}
}
