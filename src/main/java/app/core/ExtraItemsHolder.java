/*
 * Exposes a lazily built, shared list of item binders. ExtraItemsInitializer creates the list on
 * the first getItems call. Every later call returns that same mutable list instance.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ExtraItemsHolder
{
    private static final Lazy items$delegate;
    
    static {
        final Function0 initializer = (Function0)ExtraItemsInitializer.INSTANCE;
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // LazyKt.lazy uses synchronized mode by default, so concurrent first calls still run the
        // initializer only once.
        items$delegate = LazyKt.lazy(initializer);
    }
    
    public static final ArrayList<ItemBinder> getItems() {
        return (ArrayList<ItemBinder>)ExtraItemsHolder.items$delegate.getValue();
    }
}
