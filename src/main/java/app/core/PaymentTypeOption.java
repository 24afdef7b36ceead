/*
 * Value that pairs a payment method with its display label. toString returns only the label, and
 * equality and hashing use both fields.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class PaymentTypeOption {
    final WebserviceRequest.PaymentMethod paymentType;
    private final String label;

    public PaymentTypeOption(WebserviceRequest.PaymentMethod paymentType, String label) {
        this.paymentType = paymentType;
        this.label = label;
    }

    @Override
    public final String toString() {
        return this.label;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof PaymentTypeOption) {
                PaymentTypeOption option = (PaymentTypeOption) other;
                // Both fields are compared null-safely through Intrinsics.areEqual, so two options
                // with a null method and the same label are equal.
                if (Intrinsics.areEqual(this.paymentType, option.paymentType)
                        && Intrinsics.areEqual((Object) this.label, (Object) option.label)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        WebserviceRequest.PaymentMethod type = this.paymentType;
        // The hash is methodHash * 31 + labelHash, with 0 for a null field; for example, a null
        // method and the label "A" give 65.
        int result = type != null ? type.hashCode() : 0;
        String text = this.label;
        return result * 31 + (text != null ? text.hashCode() : 0);
    }
}
