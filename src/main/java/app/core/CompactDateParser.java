/*
 * Parses eight-digit dates: year, month and day with no separators.
 */
package app.core;

public final class CompactDateParser extends DateFormatParser {

	@Override
	protected final String getPattern () {
		return "yyyyMMdd";
	}
}
