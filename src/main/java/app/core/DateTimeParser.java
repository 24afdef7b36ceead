/*
 * Parses nineteen-character date-times: dashed date, a space, then colon-separated time.
 */
package app.core;

public final class DateTimeParser extends DateFormatParser {

	@Override
	protected final String getPattern () {
		return "yyyy-MM-dd HH:mm:ss";
	}
}
