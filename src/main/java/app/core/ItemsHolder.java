/*
 * Exposes a lazily built, shared list of output item binders. ItemsInitializer creates the list on
 * the first getItems call. Every later call returns that same mutable list, and concurrent first
 * calls build it only once.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ItemsHolder
{
    private static final Lazy items$delegate;
    
    static {
        final Function0 initializer = (Function0)ItemsInitializer.INSTANCE;
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        items$delegate = LazyKt.lazy(initializer);
    }
    
    public static final ArrayList<OutputItemBinder> getItems() {
        return (ArrayList<OutputItemBinder>)ItemsHolder.items$delegate.getValue();
    }
}
