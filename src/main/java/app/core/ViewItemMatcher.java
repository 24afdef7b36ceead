/*
 * Base binder that calls bindItem only when an output's position equals the layout name of one of
 * its view ids. The names are built once, on the first bind, in the order of positions. bind
 * always returns false, whatever bindItem returns.
 */
package app.core;

import android.view.View;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.Lazy;
import kotlin.LazyKt;

abstract class ViewItemMatcher extends OutputItemBinder {
    private final Lazy itemNames;
    final int[] positions;

    public ViewItemMatcher(int... viewIds) {
        super((byte) 0);
        Intrinsics.checkNotNullParameter(viewIds, "outputPosition");
        this.positions = viewIds;
        // Runs once, on the first getValue. Kotlin lazy is synchronized by default, so concurrent
        // first binds share one list.
        Function0<List<? extends String>> initializer = () -> {
            int[] viewIdList = this.positions;
            List<String> result = new ArrayList<>(viewIdList.length);
            int i = 0,
                    length = viewIdList.length;
            while (i < length) {
                int viewId = viewIdList[i];
                result.add(FragmentNavigator.getLayoutName(viewId));
                i++;
            }
            return result;
        };
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        this.itemNames = (Lazy) LazyKt.lazy(initializer);
    }

    protected abstract boolean bindItem(View view, OutputItem valueInput, SelectableItem selectableItem);

    @Override
    public final boolean bind(View view, OutputItem valueInput, SelectableItem selectableItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        Intrinsics.checkNotNullParameter(valueInput, "output");
        // Two view ids give two names, and an output whose position equals either name triggers
        // bindItem.
        Iterable iterable = (List) this.itemNames.getValue();
        boolean matched = false;
        for (Object name : iterable) {
            if (Intrinsics.areEqual((Object) valueInput.getPosition(), name)) {
                matched = true;
                break;
            }
        }
        if (matched) {
            bindItem(view, valueInput, selectableItem);
        }
        // The result of bindItem is discarded.
        return false;
    }
}
