/*
 * Supplies the list held by SectionsHolder: a new mutable ArrayList holding one default
 * DetailActionItem.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

/**
 * A singleton function object; the arity 0 given to Lambda matches its no-argument invoke.
 */
final class SectionsInitializer extends Lambda<ArrayList<DetailActionItem>> implements Function0<ArrayList<DetailActionItem>> {
    public static final SectionsInitializer INSTANCE = new SectionsInitializer();

    @Override
    public final ArrayList<DetailActionItem> invoke() {
        return CollectionsKt.arrayListOf(new DetailActionItem[] { new DetailActionItem() });
    }

    SectionsInitializer() {
        super(0);
    }
}
