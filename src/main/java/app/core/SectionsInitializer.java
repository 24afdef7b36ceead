package app.core;

import java.util.ArrayList;

final class SectionsInitializer extends LambdaBase<ArrayList<DetailActionItem>> implements Function0<ArrayList<DetailActionItem>> {
    public static final SectionsInitializer INSTANCE = new SectionsInitializer();

    @Override
    public final ArrayList<DetailActionItem> invoke() {
        // The list starts with exactly one default DetailActionItem.
        return CollectionUtils.arrayListOf(new DetailActionItem[] { new DetailActionItem() });
    }

    SectionsInitializer() {
        super(0);
    }
}
