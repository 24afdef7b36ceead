/*
 * An item binder that accepts only items whose layout is in a fixed set. The layout ids are
 * converted to resource names lazily, on the first canBind call, and cached for later calls.
 * canBind then tests membership in that list.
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

public abstract class LayoutFilterBase extends ItemBinder
{
    private final int[] layoutIds;
    private final Lazy layoutNames;
    
    private LayoutFilterBase(final int... layoutIds) {
        super((byte)0);
        this.layoutIds = layoutIds;
        // Resolves the resource names of the layout ids on first use
        final class LayoutNamesInitializer extends Lambda<List<? extends String>> implements Function0<List<? extends String>> {
            @Override
            public final List<String> invoke() {
                final int[] ids = LayoutFilterBase.layoutIdsOf(LayoutFilterBase.this);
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

    public LayoutFilterBase(final int[] layoutIds, final byte marker) {
        this(layoutIds);
    }

    /**
     * Static accessor that the lazy initializer uses to read the private ids from the enclosing
     * instance.
     */
    public static final int[] layoutIdsOf(final LayoutFilterBase filter) {
        return filter.layoutIds;
    }
    
    @Override
    protected final boolean canBind(final View view, final SelectableItem spidItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        // A null item is looked up as null instead of throwing.
        return ((List<?>)this.layoutNames.getValue()).contains((spidItem != null) ? spidItem.getLayout() : null);
    }
}
