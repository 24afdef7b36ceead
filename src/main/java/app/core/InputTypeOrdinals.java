/*
 * Lookup table for switching on FormScreenState.InputType: indexing by a constant's ordinal gives
 * its case number, such as 9 for EMAIL.
 */
package app.core;

/**
 * Maps each input field type ordinal to its switch case index.
 */
public final class InputTypeOrdinals {
	/**
	 * Sized by values().length so every ordinal is a valid index; constants not assigned below
	 * read 0.
	 */
	public static final int[] SWITCH_MAP = new int[FormScreenState.InputType.values().length];

	static {
		SWITCH_MAP[FormScreenState.InputType.PASSWORD.ordinal()] = 1;
		SWITCH_MAP[FormScreenState.InputType.NUMERIC_PASSWORD.ordinal()] = 2;
		SWITCH_MAP[FormScreenState.InputType.CVV.ordinal()] = 3;
		SWITCH_MAP[FormScreenState.InputType.LOGIN.ordinal()] = 4;
		SWITCH_MAP[FormScreenState.InputType.NUMERIC_LOGIN.ordinal()] = 5;
		SWITCH_MAP[FormScreenState.InputType.NUMBER.ordinal()] = 6;
		SWITCH_MAP[FormScreenState.InputType.PHONE.ordinal()] = 7;
		SWITCH_MAP[FormScreenState.InputType.DECIMAL.ordinal()] = 8;
		SWITCH_MAP[FormScreenState.InputType.EMAIL.ordinal()] = 9;
		SWITCH_MAP[FormScreenState.InputType.NUMERIC.ordinal()] = 10;
		SWITCH_MAP[FormScreenState.InputType.MULTILINE.ordinal()] = 11;
		SWITCH_MAP[FormScreenState.InputType.IBAN.ordinal()] = 12;
	}
}
