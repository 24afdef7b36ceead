/*
 * Request that sends the web id, an email address and an optional message with XML output and
 * service version 1, with replies parsed by ResponseSaxHandler. The target URL is read from an
 * application string resource.
 */
package app.core;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MessageRequest extends AbstractNamedItem
{
	@Override
	public ResponseParser getResponseParser() {
		return (ResponseParser)(XmlResponseParser)new ResponseSaxHandler();
	}

	@Override
	public XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
		return (XmlResponseParser)new ResponseSaxHandler();
	}

	public MessageRequest(final String webid, final String email, final String message)
	{
		super(App.instance.getString(2131823811));
		Intrinsics.checkNotNullParameter((Object)webid, "webid");
		Intrinsics.checkNotNullParameter((Object)email, "email");
		this.addParameter("webid", webid);
		this.addParameter("nb", "1");
		this.addParameter("email", email);
		// A null or blank message sends no optmsg parameter.
		if (message != null && !StringsKt.isBlank((CharSequence)message)) {
			// line breaks are sent as HTML breaks
			final String replace = StringsKt.replace(StringsKt.replace(StringsKt.replace(message, "\r\n", "<br/>", false), "\r", "<br/>", false), "\n", "<br/>", false);
			try {
				// Encoding runs after the break replacement, so <br/> is sent as %3Cbr%2F%3E, and
				// "a b" becomes a+b.
				String replace2 = URLEncoder.encode(replace, "UTF-8");
				Intrinsics.checkNotNullExpressionValue((Object)replace2, "URLEncoder.encode(encodedMessage, \"UTF-8\")");
				// Plus signs from encoded spaces turn back into spaces. A literal plus in the
				// message was already encoded as %2B, so it is left alone.
				replace2 = StringsKt.replace(replace2, "+", " ", false);
				this.addParameter("optmsg", replace2);
			}
			catch (UnsupportedEncodingException ex) {
				// If UTF-8 is unavailable, the raw message is sent with its original line breaks.
				this.addParameter("optmsg", message);
			}
		}
		this.addParameter("xml", "1");
		this.addParameter("_wsversion", "1");
	}
}
