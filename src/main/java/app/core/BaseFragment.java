/*
 * Gives subclasses one place to build the view and one to react after it. onCreateView is final
 * and runs createView, then the onViewInflated hook. getContext falls back to the application
 * instance when the fragment has no context, and throws only if that is null too. The Companion
 * creates a fragment of a given class with the application context and an empty argument bundle.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseFragment extends Fragment {

    @NotNull
    public static final Companion Companion = new Companion((byte) 0);

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * A null fragClass makes the not-null check throw; otherwise the new fragment gets an
         * empty, non-null arguments bundle.
         */
        public static Object createFragment(Class fragClass) {
            Bundle bundle = new Bundle();
            Intrinsics.checkNotNullParameter(fragClass, "fragClass");
            return Fragment.instantiate(App.instance, fragClass.getName(), bundle);
        }
    }

    public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    @NotNull
    public Context getContext() {
        Context context = super.getContext();
        if (context == null) {
            App application = App.instance;
            Intrinsics.checkNotNullExpressionValue(application, "EIApplication.getApplication()");
            context = application;
        }
        return context;
    }

    public void onViewInflated() {
    }

    @Override
    @NotNull
    public final View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View createView = createView(inflater, container, savedInstanceState);
        onViewInflated();
        return createView;
    }
}
