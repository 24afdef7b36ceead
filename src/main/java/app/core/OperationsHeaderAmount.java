/*
 * Value object holding a Money amount, a flag for whether a negative amount is normal, and an
 * optional listener for the graph icon. equals, hashCode and toString all use these three fields,
 * so two instances match only when all three do.
 */
package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class OperationsHeaderAmount {
    final Money amount;
    final boolean isNegativeAmountNormal;
    final Function0<Unit> graphIconListener;

    private OperationsHeaderAmount(Money amount, boolean isNegativeAmountNormal, Function0<Unit> graphIconListener) {
        Intrinsics.checkNotNullParameter(amount, "amount");
        this.amount = amount;
        this.isNegativeAmountNormal = isNegativeAmountNormal;
        this.graphIconListener = graphIconListener;
    }

    /**
     * Bit 2 of defaultFlag forces isNegativeAmountNormal to false and bit 4 forces a null
     * listener; with 6 the result is (amount, false, null).
     */
    public OperationsHeaderAmount(Money amount, boolean isNegativeAmountNormal, Function0 graphIconListener, int defaultFlag) {
        this(amount, (defaultFlag & 2) != 0 ? false : isNegativeAmountNormal, (defaultFlag & 4) != 0 ? null : graphIconListener);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof OperationsHeaderAmount) {
                OperationsHeaderAmount that = (OperationsHeaderAmount)other;
                // Listeners are compared with their own equals, which is identity for lambdas that
                // do not override it. So instances built with distinct lambda objects differ even
                // for the same amount.
                if (Intrinsics.areEqual(this.amount, that.amount) && this.isNegativeAmountNormal == that.isNegativeAmountNormal && Intrinsics.areEqual(this.graphIconListener, that.graphIconListener)) {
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
        Money amount = this.amount;
        int result;
        if (amount != null) {
            result = amount.hashCode();
        } else {
            result = 0;
        }

        int flag = this.isNegativeAmountNormal ? 1 : 0;
        if (flag != 0) {
            flag = 1;
        }

        Function0 listener = this.graphIconListener;
        // For an amount hash of 7, a true flag and no listener, the result is (7*31+1)*31 = 6758.
        return (result * 31 + flag) * 31 + (listener != null ? listener.hashCode() : 0);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        return builder.append("OperationsHeaderAmount(amount=").append(this.amount).append(", isNegativeAmountNormal=").append(this.isNegativeAmountNormal).append(", graphIconListener=").append(this.graphIconListener).append(")").toString();
    }
}
