/*
 * Parses six-digit values as a four-digit year followed by a month.
 */
package app.core;

public final class YearMonthParser extends DateFormatParser {
	@Override
	protected final String getPattern () {
		return "yyyyMM";
	}
}
