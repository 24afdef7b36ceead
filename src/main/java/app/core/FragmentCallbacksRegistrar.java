package app.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collection;

import app.core.ME;
import app.core.MW;
import app.core.On;

public class FragmentCallbacksRegistrar extends LifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        On.AUx(activity, "activity");
        // Only AppCompatActivity instances are handled. Every creation, including a recreation,
        // registers new callbacks on that activity's fragment manager.
        if (activity instanceof AppCompatActivity) {
            Iterable<FragmentManager.FragmentLifecycleCallbacks> callbacksList = provideFragmentCallbacks();
            On.AUx(callbacksList, "$this$collectionSizeOrDefault");
            int capacity = callbacksList instanceof Collection ? ((Collection) callbacksList).size() : 10;
            Collection<ME> results = new ArrayList<>(capacity);
            // Passing true also delivers events for nested child fragments.
            for (FragmentManager.FragmentLifecycleCallbacks callbacks : callbacksList) {
                ((AppCompatActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks(callbacks, true);
                results.add(ME.aux);
            }
        }
    }

    /**
     * Called once per activity creation. Subclasses can override it to supply other callbacks, and
     * by default it supplies one DefaultFragmentCallbacks.
     */
    public ArrayList<FragmentManager.FragmentLifecycleCallbacks> provideFragmentCallbacks() {
        return MW.aux(new FragmentManager.FragmentLifecycleCallbacks[]{(FragmentManager.FragmentLifecycleCallbacks) new DefaultFragmentCallbacks()});
    }

    public FragmentCallbacksRegistrar() {
        super();
    }
}
