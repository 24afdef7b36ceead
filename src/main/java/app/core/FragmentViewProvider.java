/*
 * Lazily supplies a fragment's current view. It yields null when the fragment is null or has no
 * view at that moment, such as before the view is created or after it is destroyed.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FragmentViewProvider extends Lambda<View> implements Function0<View> {
    @Override
    public final View invoke() {
        Fragment fragment = this.fragment;
        View view;
        if (fragment != null) {
            view = fragment.getView();
        } else {
            view = null;
        }

        return view;
    }

    FragmentViewProvider(Fragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    /**
     * Held exactly as given, and may be null.
     */
    final Fragment fragment;
}
