/*
 * Holds one day's balance for a chart point, together with that day's operations and date, and
 * lazily totals the operations that share the balance's currency. The fields amount, price and
 * balance all point at the Money given to the constructor. lazyAmount runs AmountInitializer on
 * its first getValue call and keeps that result for later calls.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class DayBalance {
    final Money amount;
    /** The balance as the chart views read it (same object as amount). */
    final Money price;
    final Money balance;
    final ArrayList<Operation> movements;
    public final DateValue date;

    /**
     * Kotlin's default lazy is synchronized, so the total is computed at most once, even when the
     * first reads come from several threads.
     */
    final Lazy lazyAmount;

    public DayBalance(ArrayList<Operation> movements, DateValue date, Money amount) {
        super();
        this.movements = movements;
        this.date = date;
        this.amount = amount;
        this.price = amount;
        this.balance = amount;

        // Sum of the movements in the balance's currency, computed on first access
        final class AmountInitializer extends Lambda<Money> implements Function0<Money> {
            @Override
            public final Money invoke() {
                List<Operation> sameCurrency = new ArrayList<>();
                for (Operation movement : DayBalance.this.movements) {
                    Money movementAmount = movement.getAmount();
                    // An operation with a null amount compares null against the balance's
                    // currency, so it is kept only when that currency is also null, and it then
                    // adds 0.0 below.
                    if (Objects.equals(movementAmount != null ? movementAmount.getCurrency() : null,
                            DayBalance.this.amount.getCurrency())) {
                        sameCurrency.add(movement);
                    }
                }
                // Example: operations of 12.5 and -4.0 in the balance's currency plus one in
                // another currency give a total of 8.5.
                double total = 0.0;
                for (Operation movement : sameCurrency) {
                    Money movementAmount = movement.getAmount();
                    total += movementAmount != null ? movementAmount.getAmount() : 0.0;
                }
                return new Money(total, DayBalance.this.amount.getCurrency());
            }

            AmountInitializer() {
                // Arity 0 matches the Function0 interface this initializer implements.
                super(0);
            }
        }
        Function0 initializer = new AmountInitializer();
        this.lazyAmount = LazyKt.lazy(initializer);
    }

}
