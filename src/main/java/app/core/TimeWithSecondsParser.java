/*
 * Parses six-digit times as hours, minutes and seconds, unseparated.
 */
package app.core;

public final class TimeWithSecondsParser extends DateFormatParser {
	@Override
	protected final String getPattern () {
		return "HHmmss";
	}
}
