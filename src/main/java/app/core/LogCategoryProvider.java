/*
 * Builds a new list on each call that holds only the lifecycle-events category singleton.
 */
package app.core;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

public class LogCategoryProvider {

    public ArrayList<LogCategory> getCategories() {
        return CollectionsKt.arrayListOf(new LogCategory[]{LifecycleEventsCategory.instance});
    }
}
