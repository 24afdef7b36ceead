package app.core;

public final class IsoMicrosDateTimeParser extends DateFormatParser {
	@Override
	protected final String getPattern () {
		// Expects 27 characters. T and Z are literal text.
		return "yyyy-MM-dd'T'HH:mm:ss.SSSSSS'Z'";
	}
}
