/*
 * On each activity creation, registers fragment lifecycle callbacks on AppCompat activities.
 * provideFragmentCallbacks is called again for every such activity, so each activity gets its own
 * callback instances. The callbacks are registered on that activity's support fragment manager.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

public class FragmentCallbacksRegistrar extends LifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Other activities have no support fragment manager, so they are skipped.
        if (activity instanceof AppCompatActivity) {
            Iterable<FragmentManager.FragmentLifecycleCallbacks> callbacksList = provideFragmentCallbacks();
            Intrinsics.checkNotNullParameter(callbacksList, "$this$collectionSizeOrDefault");
            // The capacity is the collection's size when the callbacks come as a Collection, else
            // 10.
            int capacity = callbacksList instanceof Collection ? ((Collection) callbacksList).size() : 10;
            Collection<Unit> results = new ArrayList<>(capacity);
            for (FragmentManager.FragmentLifecycleCallbacks callbacks : callbacksList) {
                ((AppCompatActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(callbacks, true);
                // Passing true registers the callbacks for nested child fragments as well as
                // top-level ones.
                results.add(Unit.INSTANCE);
            }
        }
    }

    /**
     * Called once per activity creation. Subclasses can override it to supply other callbacks, and
     * by default it supplies one FragmentLifecycleLogger.
     */
    public ArrayList<FragmentManager.FragmentLifecycleCallbacks> provideFragmentCallbacks() {
        // A new logger is created per call, so no logger instance is shared between activities.
        return CollectionsKt.arrayListOf(new FragmentManager.FragmentLifecycleCallbacks[]{(FragmentManager.FragmentLifecycleCallbacks) new FragmentLifecycleLogger()});
    }

    public FragmentCallbacksRegistrar() {
        super();
    }
}
