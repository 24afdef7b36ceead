package app.core;

import kotlin.jvm.functions.Function2;

public abstract class Matcher2 {
    final Function2<EntityQuery, EntityError, Boolean> isEmpty;

    public Matcher2(Function2<? super EntityQuery, ? super EntityError, Boolean> isEmpty) {
        // The same function is stored; the cast only changes its generic types.
        this.isEmpty = (Function2<EntityQuery, EntityError, Boolean>) isEmpty;
    }

    public abstract void onItemRemoved(EntityError error);

    public abstract void onItemAdded(BaseResult result);
}
