/*
 * Holds one labelled form value as a raw string plus a ValueType, and turns it into a typed object
 * with getTypedValue or a display string with format. Both methods branch on the type the same
 * way: digit-only DATE values go to DateValue, the two amount types to Money, TAUX to
 * RateFormatters, and anything else stays as the raw string. A parse that throws
 * IllegalArgumentException falls back to the raw string.
 */
package app.core;

import kotlin.text.Regex;

import java.io.Serializable;

public final class FormField implements Serializable {
    private String libelle;
    private String name;
    private Boolean isBold;
    /**
     * STRING by default, so a field whose type is never set is returned and shown as its raw text.
     */
    private ValueType type = ValueType.STRING;
    private String valeur;

    public final String getValeur() {
        return this.valeur;
    }

    public final void setValeur(String valeur) {
        this.valeur = valeur;
    }

    /** The value (valeur), as form callers read it. */
    public final String getValue() {
        return this.valeur;
    }

    public final String getLibelle() {
        return this.libelle;
    }

    public final void setLibelle(String libelle) {
        this.libelle = libelle;
    }

    public final String getName() {
        return this.name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final Boolean isBold() {
        return this.isBold;
    }

    public final void setBold(Boolean bool) {
        this.isBold = bool;
    }

    public final ValueType getType() {
        return this.type;
    }

    public final void setType(ValueType type) {
        this.type = type;
    }

    public final Object getTypedValue() {
        Serializable serializable;
        try {
            if (this.valeur == null) {
                serializable = null;
            } else if (ValueType.DATE == this.type) {
                String rawDate = this.valeur;
                // Regex.matches needs the whole string to be digits, so "12a" fails and is
                // returned unchanged instead of parsed.
                if (!(rawDate == null || !new Regex("[0-9]+").matches(rawDate))) {
                    serializable = (Serializable) DateValue.parse(this.valeur);
                } else {
                    serializable = (Serializable) this.valeur;
                }
            } else if (ValueType.MONTANTDEVISE == this.type || ValueType.MONTANTMNT2 == this.type) {
                serializable = (Serializable) Money.parse(this.valeur);
            } else if (ValueType.TAUX == this.type) {
                serializable = (Serializable) RateFormatters.parse(this.valeur);
            } else {
                serializable = (Serializable) this.valeur;
            }
        } catch (IllegalArgumentException e) {
            serializable = (Serializable) this.valeur;
        }
        return serializable;
    }

    /**
     * Returns a display string and never null: a null value, a parse returning null, or any other
     * null result becomes an empty string.
     */
    public final String format() {
        String formatted;
        try {
            String value = this.valeur;
            if (value == null) {
                formatted = "";
            } else if (ValueType.DATE == this.type) {
                String rawDate = this.valeur;
                if (rawDate == null || !new Regex("[0-9]+").matches(rawDate)) {
                    formatted = this.valeur;
                } else {
                    FormattableValue parsedDate = DateValue.parse(this.valeur);
                    if (parsedDate != null) {
                        // Digit-only dates are reformatted with the numeric day-month-year
                        // formatter; other date values are shown as written.
                        formatted = parsedDate.format(DateValue.NUMERICAL_SEPARATED_DAY_MONTH_YEAR_DATE_FORMATTER);
                    } else {
                        formatted = null;
                    }
                }
            } else if (ValueType.MONTANTDEVISE == this.type || ValueType.MONTANTMNT2 == this.type) {
                // Amounts use Money.SIGNED_AMOUNT_FORMATTER and rates use
                // RateFormatters.WITH_PLUS_SIGN_FORMATTER; a null parse result ends as empty text.
                FormattableValue parsedAmount = Money.parse(this.valeur);
                if (parsedAmount != null) {
                    formatted = parsedAmount.format(Money.SIGNED_AMOUNT_FORMATTER);
                } else {
                    formatted = null;
                }
            } else if (ValueType.TAUX == this.type) {
                FormattableValue parsedRate = RateFormatters.parse(this.valeur);
                if (parsedRate != null) {
                    formatted = parsedRate.format(RateFormatters.WITH_PLUS_SIGN_FORMATTER);
                } else {
                    formatted = null;
                }
            } else {
                formatted = this.valeur;
            }
        } catch (IllegalArgumentException e) {
            formatted = this.valeur;
        }
        return formatted != null ? formatted : "";
    }

    public enum ValueType {
        DATE,
        MONTANTDEVISE,
        MONTANTMNT2,
        TAUX,
        STRING
    }
}
