package app.core;

import java.util.ArrayList;

final class ExtraItemsInitializer extends LambdaBase<ArrayList<ItemBinder>> implements Function0<ArrayList<ItemBinder>> {
    public static final ExtraItemsInitializer INSTANCE = new ExtraItemsInitializer();

    @Override
    public final ArrayList<ItemBinder> invoke() {
        // One instance of each extra binder, created once, kept in the order written here.
        return CollectionUtils.arrayListOf(new ItemBinder[] { (ItemBinder)new KeyValueViewBinder(), (ItemBinder)new DoubleRowViewBinder(), (ItemBinder)new TitleItemBinder(), (ItemBinder)new DoubleInputItemHolder(), (ItemBinder)new SimpleListPickerBinder(), (ItemBinder)new ChartItemHolder() });
    }

    ExtraItemsInitializer() {
        super(0);
    }
}
