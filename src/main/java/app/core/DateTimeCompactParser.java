/*
 * Parses fourteen-digit timestamps: year, month, day, hour, minute and second, unseparated.
 */
package app.core;

public final class DateTimeCompactParser extends DateFormatParser {
	@Override
	protected final String getPattern () {
		return "yyyyMMddHHmmss";
	}
}
