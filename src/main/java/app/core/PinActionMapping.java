/*
 * Two identical lookup tables keyed by PinCodeAction ordinal. CHANGE_PIN_CODE maps to 1 and
 * UPDATE_FORGOTTEN_PIN_CODE maps to 2. Every other constant keeps the 0 that array creation gives
 * it.
 */
package app.core;

// Ordinal lookup tables used by switches over PinCodeFlow
public final class PinActionMapping {
    /**
     * Sized by the number of PinCodeAction constants, so every ordinal is a valid index.
     */
    public static final int[] $SwitchMap$app$core$PinCodeFlow = new int[PinCodeAction.values().length];
    public static final int[] $SwitchMap$app$core$PinCodeFlow$;

    static {
        $SwitchMap$app$core$PinCodeFlow[PinCodeAction.CHANGE_PIN_CODE.ordinal()] = 1;
        $SwitchMap$app$core$PinCodeFlow[PinCodeAction.UPDATE_FORGOTTEN_PIN_CODE.ordinal()] = 2;
        $SwitchMap$app$core$PinCodeFlow$ = new int[PinCodeAction.values().length];
        $SwitchMap$app$core$PinCodeFlow$[PinCodeAction.CHANGE_PIN_CODE.ordinal()] = 1;
        $SwitchMap$app$core$PinCodeFlow$[PinCodeAction.UPDATE_FORGOTTEN_PIN_CODE.ordinal()] = 2;
    }
}
