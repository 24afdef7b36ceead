/*
 * Supplies the list held by ExtraItemsHolder: a new mutable ArrayList of six item binders in a
 * fixed order.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

/**
 * A singleton function object; the arity 0 given to Lambda matches its no-argument invoke.
 */
final class ExtraItemsInitializer extends Lambda<ArrayList<ItemBinder>> implements Function0<ArrayList<ItemBinder>> {
    public static final ExtraItemsInitializer INSTANCE = new ExtraItemsInitializer();

    @Override
    public final ArrayList<ItemBinder> invoke() {
        return CollectionsKt.arrayListOf(new ItemBinder[] { (ItemBinder)new KeyValueViewBinder(), (ItemBinder)new DoubleRowViewBinder(), (ItemBinder)new TitleItemBinder(), (ItemBinder)new DoubleInputItemHolder(), (ItemBinder)new SimpleListPickerBinder(), (ItemBinder)new ChartItemHolder() });
    }

    ExtraItemsInitializer() {
        super(0);
    }
}
