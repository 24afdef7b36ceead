/*
 * Parses four-digit times as hours followed by minutes.
 */
package app.core;

public final class TimeParser extends DateFormatParser {
	@Override
	protected final String getPattern () {
		return "HHmm";
	}
}
