/*
 * Kotlin one-argument function passed to the SPID configuration: the untyped invoke casts its
 * argument to a list, forwards it to the typed overload and returns Unit.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Processes the analytics list and stores the parameters of its first item.
 */
final class ItemsValidator extends Lambda implements Function1 {
    public static final ItemsValidator INSTANCE;

    @Override
    public final Object invoke(Object items) {
        invoke((ArrayList) items);
        return Unit.INSTANCE;
    }

    public final void invoke(ArrayList<SpidAnalytic> items) {
        Analytics.processAnalyticsList(items);
        AnalyticsStore analyticsStore = AnalyticsStore.INSTANCE;
        List<SpidAnalytic> list = items;
        // An empty list still calls store, passing null.
        SpidAnalytic first = list.isEmpty() ? null : list.get(0);
        AnalyticsStore.store(first != null ? first.getParameters() : null);
    }

    ItemsValidator() {
        super(1);
    }

    static {
        INSTANCE = new ItemsValidator();
    }
}
