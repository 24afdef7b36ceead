/*
 * Concrete single-fragment activity whose extra constructor fills in defaults from a bit mask, so
 * the no-argument constructor, passing 7, has no preset fragment class or title provider and uses
 * the standard single-fragment layout.
 */
package app.core;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;
import kotlin.jvm.functions.Function1;

public class DefaultSingleFragmentActivity extends SingleFragmentActivity6 {
    public DefaultSingleFragmentActivity(Class<? extends Fragment> fragmentClass, Function1<? super SingleFragmentActivity6, ? extends CharSequence> titleProvider, int layoutRes) {
        super(layoutRes, fragmentClass, titleProvider);
    }

    public DefaultSingleFragmentActivity(Class fragmentClass, Function1 titleProvider, int layoutRes, int mask) {
        this((mask & 1) != 0 ? null : fragmentClass, (mask & 2) != 0 ? null : titleProvider, (mask & 4) != 0 ? R.layout.re_activity_layout_single_fragment : layoutRes);
    }

    public DefaultSingleFragmentActivity() {
        this(null, null, 0, 7);
    }
}
