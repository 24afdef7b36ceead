/*
 * Parses ten-character dates written as day/month/year.
 */
package app.core;

public final class SlashDateParser extends DateFormatParser {
	@Override
	protected final String getPattern () {
		return "dd/MM/yyyy";
	}
}
