package app.core;

public final class IsoDateTimeParser extends DateFormatParser {
	@Override
	protected final String getPattern () {
		// Expects 19 characters. The quoted T is literal.
		return "yyyy-MM-dd'T'HH:mm:ss";
	}
}
