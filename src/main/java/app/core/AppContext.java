package app.core;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One page of a tabbed screen: the fragment class and arguments to create it with, its title, and
 * the fragment once created.
 */
public final class AppContext {
    public final Class<? extends Fragment> fragmentClass;
    public final String title;
    public final Bundle arguments;
    public Fragment fragment;

    public AppContext(Class<? extends Fragment> fragmentClass, String title, Bundle arguments) {
        this.fragmentClass = fragmentClass;
        this.title = title;
        this.arguments = arguments;
    }
}
