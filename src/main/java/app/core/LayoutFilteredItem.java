package app.core;

import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Bind an view holder to an item if the layout file of the view holder matches one
 * of the layout files in the [layoutRes].
 */
abstract class LayoutFilteredItem extends OutputItemBinder {
    /**
     * Accepted layout as resources Id.
     */
    final int[] layoutRes;

    /**
     * Accepted layout names, resolved lazily.
     */
    private final Lazy layoutNames;

    /**
     * @param layoutRes The accepted layout files as resources Id.
     */
    public LayoutFilteredItem(int... layoutRes) {
        super((byte) 0);
        this.layoutRes = layoutRes;
        // Layout names are resolved on the first bind rather than in the constructor.
        final class LayoutNamesInitializer extends Lambda<List<? extends String>> implements Function0<List<? extends String>> {
            @Override
            public final List<String> invoke() {
                int[] ids = LayoutFilteredItem.this.layoutRes;
                Collection<String> names = new ArrayList<>(ids.length);
                for (int id : ids) {
                    names.add(FragmentNavigator.getLayoutName(id));
                }
                return (List<String>) names;
            }

            LayoutNamesInitializer() {
                super(0);
            }
        }
        Function0 initializer = new LayoutNamesInitializer();
        // Synchronized lazy: the names are computed once under a lock and then reused. layoutRes
        // is read at that moment, so later changes to the array are not seen.
        layoutNames = LazyKt.lazy(initializer);
    }

    @Override
    public final boolean bind(View itemView, OutputItem output, SelectableItem item) {
        // Matching compares layout names, not resource ids. Without a match this returns false and
        // bindItem is never called.
        return ((List) layoutNames.getValue()).contains(item != null ? item.getLayout() : null) ? bindItem(itemView, output, item) : false;
    }

    /**
     * Bind an item to the view holder representing an item.
     * This method will be called only when [itemView] match one of the layout files you accept: [layoutRes].
     *
     * @param itemView The view holder representing an item.
     * @param output The output, in order to get an access to callbacks.
     * @param item The item to bind to the view.
     *
     * @return true if the binding succeeded, false otherwise.
     */
    protected abstract boolean bindItem(View itemView, OutputItem output, SelectableItem item);
}
