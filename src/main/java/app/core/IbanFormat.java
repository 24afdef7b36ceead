/*
 * Holds a non-null raw string as a Serializable FormattableValue and gives access to three
 * formatter instances shared by every instance. Two are reached through the Companion getters and
 * the third through the static access$getNO_SUFFIX_ACCOUNT_NUMBER_IBAN_FORMATTER$cp method. All
 * three are created once, when the class loads.
 */
package app.core;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;

public final class IbanFormat extends FormattableValue implements Serializable {

    @NotNull
    public static final Companion Companion = new Companion((byte) 0);

    private static final DisplayFormatter DEFAULT_IBAN_FORMATTER = new DateFormatter();

    private static final ShortDateFormatter NO_BANK_CODE_AND_NO_PREFIX_SUFFIX_ACCOUNT_NUMBER_IBAN_FORMATTER = new ShortDateFormatter();

    private static final DisplayFormatter NO_SUFFIX_ACCOUNT_NUMBER_IBAN_FORMATTER = new CompactDateFormatter();

    @NotNull
    private final String rawValue;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        @NotNull
        public static DisplayFormatter getDefaultFormatter() {
            return IbanFormat.DEFAULT_IBAN_FORMATTER;
        }

        @NotNull
        public static ShortDateFormatter getNoBankCodeFormatter() {
            return IbanFormat.NO_BANK_CODE_AND_NO_PREFIX_SUFFIX_ACCOUNT_NUMBER_IBAN_FORMATTER;
        }
    }

    /**
     * The value is stored as given, with no check or normalisation, and getRawValue returns it
     * unchanged.
     */
    public IbanFormat(@NotNull String rawValue) {
        this.rawValue = rawValue;
    }

    public static final DisplayFormatter access$getNO_SUFFIX_ACCOUNT_NUMBER_IBAN_FORMATTER$cp() {
        return NO_SUFFIX_ACCOUNT_NUMBER_IBAN_FORMATTER;
    }

    @NotNull
    public final String getRawValue() {
        return this.rawValue;
    }
}
