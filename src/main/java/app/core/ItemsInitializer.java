package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

final class ItemsInitializer extends Lambda<ArrayList<ItemBinder2>> implements Function0<ArrayList<ItemBinder2>> {
    public static final ItemsInitializer INSTANCE = new ItemsInitializer();

    @Override
    public final ArrayList<ItemBinder2> invoke() {
        // One instance of each binder, created once. The list keeps them in the order written
        // here.
        return CollectionsKt.arrayListOf(new ItemBinder2[] { (ItemBinder2)new AmountItemBinder(), (ItemBinder2)new PhoneNumberCostBinder(), (ItemBinder2)new ComparisonItemBinder(), (ItemBinder2)new ProgressItemBinder(), (ItemBinder2)new TemplateIndicatorBinder(), (ItemBinder2)new ConfirmationRenderer(), (ItemBinder2)new BarcodeRenderer(), (ItemBinder2)new RiskScaleItem() });
    }

    ItemsInitializer() {
        super(0);
    }
}
