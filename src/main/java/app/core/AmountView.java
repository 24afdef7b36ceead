package app.core;

/**
 * Implemented by views that show an Amount2 together with its sign.
 */
public interface AmountView {

    void setAmount(Amount2 amount, Amount2.AmountSign amountSign);

    void onTextSet(CharSequence charSequence);
}
