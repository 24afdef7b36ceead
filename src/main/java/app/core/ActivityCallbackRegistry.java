/*
 * Holds one instance each of four activity lifecycle callback classes and registers them, plus a
 * new ActivityLifecycleLogger, with an Application. getLifecycleCallbacks assembles the list and
 * registerCallbacks walks it, so the getters hand out the same instances that get registered. The
 * nested StyleableAttrs pairs an attribute id array with constants naming each position in it.
 */
package app.core;

import android.app.Application;

import java.util.ArrayList;
import kotlin.collections.CollectionsKt;

public class ActivityCallbackRegistry {
    private ToolbarBackCallbacks activityCallbacks = new ToolbarBackCallbacks();
    private SessionActivityCallbacks sessionCallbacks = new SessionActivityCallbacks();
    private FragmentCallbacksRegistrar componentCallbacks = new FragmentCallbacksRegistrar();
    private PlayServicesCheckCallbacks lifecycleObserver = new PlayServicesCheckCallbacks((byte) 0);

    public ActivityCallbackRegistry() {
    }

    public ArrayList<Application.ActivityLifecycleCallbacks> getLifecycleCallbacks() {
        // Builds a new list on every call, in a fixed order. The four field instances are the same
        // each time, but the logger is created anew, so each call yields a distinct logger.
        return CollectionsKt.arrayListOf(new Application.ActivityLifecycleCallbacks[]{getActivityCallbacks(), this.sessionCallbacks, getComponentCallbacks(), new ActivityLifecycleLogger(), getLifecycleObserver()});
    }

    public FragmentCallbacksRegistrar getComponentCallbacks() {
        return this.componentCallbacks;
    }

    public ToolbarBackCallbacks getActivityCallbacks() {
        return this.activityCallbacks;
    }

    public PlayServicesCheckCallbacks getLifecycleObserver() {
        return this.lifecycleObserver;
    }

    /**
     * Registers in list order. Calling it twice registers the shared instances a second time,
     * along with a second logger.
     */
    public final void registerCallbacks(Application application) {
        for (Application.ActivityLifecycleCallbacks callbacks : getLifecycleCallbacks()) {
            application.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    // Attribute ids and their indices within ATTRS
    public static final class StyleableAttrs {
        /**
         * Each ATTR_INDEX_n equals n, the position of an entry in ATTRS. The twenty constants
         * cover indices 0 to 19 of the twenty-element array.
         */
        public static final int ATTR_INDEX_0 = 0;
        public static final int ATTR_INDEX_1 = 1;
        public static final int ATTR_INDEX_2 = 2;
        public static final int ATTR_INDEX_3 = 3;
        public static final int ATTR_INDEX_4 = 4;
        public static final int ATTR_INDEX_5 = 5;
        public static final int ATTR_INDEX_6 = 6;
        public static final int ATTR_INDEX_7 = 7;
        public static final int ATTR_INDEX_8 = 8;
        public static final int ATTR_INDEX_9 = 9;
        public static final int ATTR_INDEX_10 = 10;
        public static final int ATTR_INDEX_11 = 11;
        public static final int ATTR_INDEX_12 = 12;
        public static final int ATTR_INDEX_13 = 13;
        public static final int ATTR_INDEX_14 = 14;
        public static final int ATTR_INDEX_15 = 15;
        public static final int ATTR_INDEX_16 = 16;
        public static final int ATTR_INDEX_17 = 17;
        public static final int ATTR_INDEX_18 = 18;
        public static final int ATTR_INDEX_19 = 19;
        public static final int[] ATTRS = {2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969139, 2130969140,
                2130969141, 2130969142, 2130969143, 2130969144, 2130969145, 2130969146, 2130969147, 2130969148,
                2130969149, 2130969150, 2130969151, 2130969152, 2130969153};
    }

}
