/*
 * Turns rate text into RateFormatters. A trailing percent sign is removed and the text trimmed,
 * commas become dots and plus signs are dropped before Double.valueOf. Null, empty or unparsable
 * text gives null.
 */
package app.core;

public final class RateParser implements ResourceFinder {

	@Override
	public final FormattableValue findResource (final String text) {
		if (text != null && !"".equals(text)) {
			String value = (text.endsWith("%")) ? text.replace("%", "").trim() : text;
			if (value.contains(",")) {
				value = value.replaceAll(",", ".");
			}
			// Example: "+3,5 %" becomes "+3,5", then "+3.5", then "3.5", giving a rate of 3.5.
			value = value.replace("+", "");

			try {
				final Double rate = Double.valueOf(value);
				return new RateFormatters(rate.doubleValue());
			} catch (final java.lang.NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
