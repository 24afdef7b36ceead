package app.core;

public final class IsoDateParser extends DateFormatParser {

	@Override
	protected final String getPattern () {
		// Expects exactly ten characters, year first.
		return "yyyy-MM-dd";
	}
}
