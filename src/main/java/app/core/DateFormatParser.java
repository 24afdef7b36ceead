/*
 * Base for fixed-pattern date parsers. findResource accepts only text as long as the pattern with
 * quote marks removed, parses it with SimpleDateFormat in the app locale and wraps the Date. It
 * returns null otherwise.
 */
package app.core;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class DateFormatParser implements ResourceFinder {
	protected abstract String getPattern ();

	@Override
	public FormattableValue findResource (final String text) {
		// Example: yyyy-MM-dd'T'HH:mm:ss is 21 characters, minus two quotes gives 19.
		if (text != null && text.length() == getPattern().replace("'", "").length()) {
			final Date date = new SimpleDateFormat(getPattern(), App.getLocale()).parse(text, new ParsePosition(0));
			return date != null ? new DateValue(date) : null;
		}
		return null;
	}
}
