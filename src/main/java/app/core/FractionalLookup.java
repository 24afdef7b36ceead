/*
 * Lazy initializer for AmountView2's fractional TextView; it finds the child with id fractional on
 * first access, and the Lazy keeps that result, even null.
 */
package app.core;

import android.widget.TextView;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

final class FractionalLookup extends Lambda implements Function0 {
    final AmountView2 amountView2;

    public final TextView invoke() {
        return (TextView) this.amountView2.findViewById(com.creatis_prod.bad.R.id.fractional);
    }


    FractionalLookup(AmountView2 amountView2) {
        super(0);
        this.amountView2 = amountView2;
    }

}
