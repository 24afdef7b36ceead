/*
 * Base binder that accepts only views whose id is in a fixed array given at construction.
 */
package app.core;

import android.view.View;
import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewIdFilteredBinder extends ItemBinder {
    private final int[] viewIds;

    private ViewIdFilteredBinder(int... viewIds) {
        super((byte) 0);
        this.viewIds = viewIds;
    }

    public ViewIdFilteredBinder(int[] viewIds, byte marker) {
        this(viewIds);
    }

    @Override
    protected final boolean canBind(View view, SelectableItem selectableItem) {
        Intrinsics.checkNotNullParameter(view, "itemView");
        // indexOf yields -1 when the id is absent. For example, ids {A, B} accept a view with id B
        // (index 1) but not one with id C.
        return ArraysKt.indexOf(this.viewIds, view.getId()) >= 0;
    }
}
