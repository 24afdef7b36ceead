/*
 * Parses day/month text. Five-character input matching the day and month regex gets the current
 * year appended and is parsed by SlashDateParser. Anything else falls back to the plain dd/MM
 * pattern of the base class.
 */
package app.core;

import java.util.Calendar;

public final class DayMonthParser extends DateFormatParser {

	@Override
	public FormattableValue findResource (final String text) {
		final Calendar cal  		 = Calendar.getInstance();
		final String defaultYearSlash = "/" + cal.get(Calendar.YEAR);
		// A bare "dd/MM" gets the current year appended
		if (text != null && text.length() == 5 && new kotlin.text.Regex("^([0-2][0-9]|3[0-1])/(0[1-9]|1[0-2])").matches(text)) {
			final ResourceFinder resourceBinder = new SlashDateParser();
			return resourceBinder.findResource(text + defaultYearSlash);
		}
		return super.findResource(text);
	}

	@Override
	protected final String getPattern () {
		return "dd/MM";
	}
}
