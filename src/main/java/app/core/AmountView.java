package app.core;

/**
 * Implemented by views that show an Money together with its sign.
 */
public interface AmountView {

    void setAmount(Money amount, Money.AmountSign amountSign);

    void onTextSet(CharSequence charSequence);
}
