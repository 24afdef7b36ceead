/*
 * Base for handlers that act on an item only when the item's layout is one of a fixed set. The
 * layout ids given at construction are turned into resource names once, on first use, through
 * FragmentNavigator.getLayoutName. matchesAndHandle compares the item's layout with those names
 * and only then calls the subclass's handleAction.
 */
package app.core;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class LayoutActionFilter
{
    /**
     * Stored as given, without a copy. The names are built from whatever the array holds at the
     * first match call, and later changes to the array are not seen.
     */
    final int[] layoutIds;
    private final Lazy layoutNames;
    
    private LayoutActionFilter(final int... layoutIds) {
        this.layoutIds = layoutIds;
        // Resolves the resource names of the layout ids on first use
        final class LayoutNamesInitializer extends Lambda<List<? extends String>> implements Function0<List<? extends String>> {
            @Override
            public final List<String> invoke() {
                final int[] ids = LayoutActionFilter.this.layoutIds;
                final Collection<String> names = new ArrayList<>(ids.length);
                for (final int id : ids) {
                    names.add(FragmentNavigator.getLayoutName(id));
                }
                return (List<String>)names;
            }

            LayoutNamesInitializer() {
                super(0);
            }
        }
        final Function0 initializer = (Function0)new LayoutNamesInitializer();
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.layoutNames = LazyKt.lazy(initializer);
    }

    public LayoutActionFilter(final int[] layoutIds, final byte marker) {
        this(layoutIds);
    }
    
    public final boolean matchesAndHandle(final SelectableItem item, final View view, final SpidPositionEntry spidPositionEntry) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(spidPositionEntry, "action");
        // Short-circuits: an item whose layout is not in the name list returns false and is never
        // passed to handleAction.
        return ((List<?>)this.layoutNames.getValue()).contains(item.getLayout()) && this.handleAction(item, view, spidPositionEntry);
    }
    
    /**
     * Reports whether the action was handled; it is called only after the layout check has passed.
     */
    protected abstract boolean handleAction(final SelectableItem item, final View view, final SpidPositionEntry action);
}
