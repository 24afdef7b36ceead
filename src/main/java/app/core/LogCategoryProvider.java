package app.core;

import java.util.ArrayList;

public class LogCategoryProvider {

    /**
     * Lists only the lifecycle events category. Subclasses may override this to add more.
     */
    public ArrayList<LogCategory> getCategories() {
        return CollectionUtils.asList(new LogCategory[]{LifecycleEventsCategory.instance});
    }
}
