/*
 * Request for DETRIB.html that sends the web id with XML output and service version 1, and parses
 * replies with a new RibResponseHandler each time.
 */
package app.core;

import org.xml.sax.InputSource;
import kotlin.jvm.internal.Intrinsics;

public final class DetribRequest extends AbstractNamedItem
{
	public DetribRequest(final String webId)
	{
		// The page name is fixed here and the second superclass argument is null.
		super("DETRIB.html", null);
		Intrinsics.checkNotNullParameter((Object)webId, "webId");
		Intrinsics.checkNotNullExpressionValue((Object)App.instance, "EIApplication.getApplication()");
		this.addParameter("webid", webId);
		this.addParameter("xml", "1");
		this.addParameter("_wsversion", "1");
	}

	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)(XmlResponseParser)new RibResponseHandler();
	}

	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return (XmlResponseParser)new RibResponseHandler();
	}

	@Override
	public boolean acceptsSource(final InputSource is) {
		// The null check runs first, then every non-null source gets false.
		Intrinsics.checkNotNullParameter((Object)is, "is");
		return false;
	}
}
