package app.core;

/**
 * Implemented by views that show an Amount together with its sign.
 */
public interface AmountView {

    void setAmount(Amount amount, Amount.AmountSign amountSign);

    void onTextSet(CharSequence charSequence);
}
