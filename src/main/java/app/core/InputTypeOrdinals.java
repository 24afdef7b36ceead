package app.core;

/**
 * Maps each input field type ordinal to its switch case index.
 */
public final class InputTypeOrdinals {
	/**
	 * Indexed by ordinal, so it is sized from values(). Types not listed keep 0, which matches
	 * none of the cases 1 to 12.
	 */
	public static final int[] SWITCH_MAP = new int[InputField.Type.values().length];

	static {
		SWITCH_MAP[InputField.Type.PASSWORD.ordinal()] = 1;
		SWITCH_MAP[InputField.Type.NUMERIC_PASSWORD.ordinal()] = 2;
		SWITCH_MAP[InputField.Type.CVV.ordinal()] = 3;
		SWITCH_MAP[InputField.Type.LOGIN.ordinal()] = 4;
		SWITCH_MAP[InputField.Type.NUMERIC_LOGIN.ordinal()] = 5;
		SWITCH_MAP[InputField.Type.NUMBER.ordinal()] = 6;
		SWITCH_MAP[InputField.Type.PHONE.ordinal()] = 7;
		SWITCH_MAP[InputField.Type.DECIMAL.ordinal()] = 8;
		SWITCH_MAP[InputField.Type.EMAIL.ordinal()] = 9;
		SWITCH_MAP[InputField.Type.NUMERIC.ordinal()] = 10;
		SWITCH_MAP[InputField.Type.MULTILINE.ordinal()] = 11;
		SWITCH_MAP[InputField.Type.IBAN.ordinal()] = 12;
	}
}
