package app.core;

/**
 * Supported card types
 */
public enum CardType {

	AMEX("amex"), ;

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
}
