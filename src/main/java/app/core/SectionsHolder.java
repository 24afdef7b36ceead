/*
 * Exposes a lazily built, shared list of detail action items. SectionsInitializer creates the list
 * on the first getSections call. Every later call returns that same mutable list instance.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SectionsHolder
{
    private static final Lazy sections$delegate;
    
    static {
        final Function0 initializer = (Function0)SectionsInitializer.INSTANCE;
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        sections$delegate = LazyKt.lazy(initializer);
    }
    
    public static final ArrayList<DetailActionItem> getSections() {
        return (ArrayList<DetailActionItem>)SectionsHolder.sections$delegate.getValue();
    }
}
