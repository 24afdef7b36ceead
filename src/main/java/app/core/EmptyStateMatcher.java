/*
 * Subclasses react to added results and removed items; isEmpty, a predicate over an EntityId and a
 * ReactiveStreamSuccess, is kept for package code to call.
 */
package app.core;

import kotlin.jvm.functions.Function2;

public abstract class EmptyStateMatcher {
    final Function2<EntityId, ReactiveStreamSuccess, Boolean> isEmpty;

    public EmptyStateMatcher(Function2<? super EntityId, ? super ReactiveStreamSuccess, Boolean> isEmpty) {
        this.isEmpty = (Function2<EntityId, ReactiveStreamSuccess, Boolean>) isEmpty;
    }

    public abstract void onItemRemoved(ReactiveStreamSuccess error);

    public abstract void onItemAdded(BaseResult result);
}
