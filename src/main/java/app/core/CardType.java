package app.core;

/**
 * Supported card types
 */
public enum CardType {

	VISA("visa"), MASTERCARD("mastercard"), AMEX("amex"), ;

	private String text;

	CardType(String text) {
		this.text = text;
	}

	public final String getText() {
		return this.text;
	}

	/**
	 * Trimmed text is matched against each code ignoring case; null or unknown text returns null.
	 */
	public static CardType fromString(String text) {
		if(text != null) {
			for(CardType b : CardType.values()) {
				if(text.trim().equalsIgnoreCase(b.text)) {
					return b;
				}
			}
		}

		return null;
	}

	/**
	 * Brand read from the first digits of a card number, as CardTypeIconWatcher reads it: a 4 is
	 * Visa, a 5 followed by a digit below 6 is Mastercard. Anything else returns null.
	 */
	public static CardType fromNumber(String number) {
		if(number != null && number.length() > 0) {
			int first = Character.getNumericValue(number.charAt(0));
			if(first == 4) {
				return VISA;
			}
			if(first == 5 && number.length() > 1 && Character.getNumericValue(number.charAt(1)) < 6) {
				return MASTERCARD;
			}
		}

		return null;
	}
}
