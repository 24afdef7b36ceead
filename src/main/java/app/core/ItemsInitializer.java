/*
 * Supplies the list held by ItemsHolder: a new mutable ArrayList of eight output item binders in a
 * fixed order, including ConfirmationRenderer and BarcodeRenderer.
 */
package app.core;

import java.util.ArrayList;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.collections.CollectionsKt;

/**
 * A singleton function object; super(0) declares arity 0 to Lambda, matching its no-argument
 * invoke.
 */
final class ItemsInitializer extends Lambda<ArrayList<OutputItemBinder>> implements Function0<ArrayList<OutputItemBinder>> {
    public static final ItemsInitializer INSTANCE = new ItemsInitializer();

    @Override
    public final ArrayList<OutputItemBinder> invoke() {
        return CollectionsKt.arrayListOf(new OutputItemBinder[] { (OutputItemBinder)new AmountItemBinder(), (OutputItemBinder)new PhoneNumberCostBinder(), (OutputItemBinder)new ComparisonItemBinder(), (OutputItemBinder)new ProgressItemBinder(), (OutputItemBinder)new TemplateIndicatorBinder(), (OutputItemBinder)new ConfirmationRenderer(), (OutputItemBinder)new BarcodeRenderer(), (OutputItemBinder)new RiskScaleItem() });
    }

    ItemsInitializer() {
        super(0);
    }
}
