package app.core;

import com.creatis_prod.bad.R;

/**
 * Credit product codes (codeprd) and the colour each one is shown with.
 */
public enum ProductCode {
    REVOLVING("REV", R.color.credit_type_revolving),
    LOAN("AMO", R.color.credit_type_loan);

    private final String code;
    private final int color;

    ProductCode(String code, int color) {
        this.code = code;
        this.color = color;
    }

    public final String getCode() {
        return this.code;
    }

    public final int getColor() {
        return this.color;
    }
}
