/*
 * Clears any error shown on the payment screen's amount field after each text change, so an old
 * validation message goes away as soon as the user edits.
 */
package app.core;

import android.text.Editable;

public final class AmountTextWatcher extends ResourceUtils {
    private PaymentFragment fragment;

    AmountTextWatcher(PaymentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextInputFormItem amountItem = PaymentFragment.getAmountForm(this.fragment);
        if (amountItem != null) {
            amountItem.setError(null);
        }
    }
}
