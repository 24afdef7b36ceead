/*
 * Three values sit on each constant: a type code, a French display label and a colour resource id.
 * Callers read them through plain getters, and nothing is computed.
 */
package app.core;

import com.creatis_prod.bad.R;

/**
 * Kinds of credit account (typeprd), each with its display name and its colour.
 */
public enum CreditAccountType {
    REVOLVING("REVOLVING", "Crédit renouvelable", R.color.credit_type_revolving),
    LOAN("LOAN", "Prêt personnel", R.color.credit_type_loan);

    /**
     * For both constants the code string is spelled the same as the constant's own name, so
     * getType and name() give the same text.
     */
    private final String type;
    private final String label;
    private final int color;

    CreditAccountType(String type, String label, int color) {
        this.type = type;
        this.label = label;
        this.color = color;
    }

    public final String getType() {
        return this.type;
    }

    public final String getLabel() {
        return this.label;
    }

    /**
     * This is a resource id from R.color, not a packed ARGB value, so it has to be resolved
     * through the app resources before it is drawn.
     */
    public final int getColor() {
        return this.color;
    }
}
