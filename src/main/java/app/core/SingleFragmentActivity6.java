/*
 * Shows one fragment in a single layout, chosen either by the class given to a constructor or by
 * the fragment name stored in the starting intent. createIntent builds that intent with the
 * fragment's class name, the activity extras and a separate bundle of fragment arguments. onCreate
 * reads them back to instantiate and place the fragment. The mask constructors replace selected
 * arguments with defaults, and all of them end in the three-argument constructor that sets the
 * fields. An optional title provider sets the activity title on creation.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;

public class SingleFragmentActivity6 extends AppCompatActivity {

    @NotNull
    public static final Companion Companion = new Companion((byte) 0);

    /**
     * When null, onCreate falls back to the fragment name in the intent.
     */
    public Class<? extends Fragment> fragmentClass;

    @LayoutRes
    private final int layoutId;
    /**
     * Called once in onCreate with this activity; a null provider or a null result leaves the
     * title alone.
     */
    private final Function1<SingleFragmentActivity6, CharSequence> titleProvider;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        @NotNull
        public static Intent createIntent$default(@NotNull Context context, @NotNull Class<? extends SingleFragmentActivity6> activityClass, @Nullable Class<? extends Fragment> fragmentClass, Bundle extras, Bundle fragmentArgs) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(activityClass, "activityClass");
            Intent intent = new Intent(context, activityClass);
            // The class name is stored as a string extra, null when no fragment class is given.
            // The fragment arguments go in their own extra, so they do not mix with the activity's
            // extras.
            intent.putExtra("SingleFragmentActivity6.FRAGMENT_NAME", fragmentClass != null ? fragmentClass.getName() : null);
            if (extras != null) {
                intent.putExtras(extras);
            }
            if (fragmentArgs != null) {
                intent.putExtra("SingleFragmentActivity6.FRAGMENT_BUNDLE", fragmentArgs);
            }
            return intent;
        }

        /**
         * The same intent as createIntent$default: the activity, the fragment shown (or null for
         * the activity's own), the activity extras and the fragment's arguments.
         */
        @NotNull
        public static Intent createIntent(@NotNull Context context, @NotNull Class<? extends SingleFragmentActivity6> activityClass, @Nullable Class<? extends Fragment> fragmentClass, Bundle extras, Bundle fragmentArgs) {
            return createIntent$default(context, activityClass, fragmentClass, extras, fragmentArgs);
        }
    }

    /**
     * Companion.createIntent for the callers naming the activity class (Kotlin callers, and
     * subclasses such as FragmentHostActivity).
     */
    @NotNull
    public static Intent createIntent(@NotNull Context context, @NotNull Class<? extends SingleFragmentActivity6> activityClass, @Nullable Class<? extends Fragment> fragmentClass, Bundle extras, Bundle fragmentArgs) {
        return Companion.createIntent$default(context, activityClass, fragmentClass, extras, fragmentArgs);
    }

    /** Started by the system with the fragment named in the intent (FRAGMENT_NAME). */
    public SingleFragmentActivity6() {
        // Mask 4 selects re_activity_layout_single_fragment instead of the 0 passed, while the
        // class and provider stay null.
        this(null, null, 0, 4);
    }

    /**
     * Example: mask 2 with any class gives this(layoutId, null, null), while mask 0 keeps the
     * class; layoutId is used as given, with no default.
     */
    public SingleFragmentActivity6(int layoutId, Class fragmentClass, int mask) {
        // When bit 2 of mask is set, fragmentClass is ignored and null is used. No title provider is set
        // through this constructor.
        this(layoutId, (mask & 2) != 0 ? null : fragmentClass, (Function1<? super SingleFragmentActivity6, ? extends CharSequence>) null);
    }

    /**
     * Sets the same fields as the three-argument constructor, with the layout taken last.
     */
    public SingleFragmentActivity6(Class<? extends Fragment> fragmentClass, Function1<? super SingleFragmentActivity6, ? extends CharSequence> titleProvider, @LayoutRes int layoutId) {
        this(layoutId, fragmentClass, titleProvider);
    }

    /**
     * Example: mask 5 gives the default layout and a null class but keeps titleProvider; mask 0
     * keeps all three arguments.
     */
    public SingleFragmentActivity6(Class<? extends Fragment> fragmentClass, Function1<? super SingleFragmentActivity6, ? extends CharSequence> titleProvider, int layoutId, int mask) {
        // Bit 1 drops fragmentClass, bit 2 the title provider, bit 4 the layout for the default one.
        this((mask & 4) != 0 ? com.creatis_prod.bad.R.layout.re_activity_layout_single_fragment : layoutId,
                (mask & 1) != 0 ? null : fragmentClass, (mask & 2) != 0 ? null : titleProvider);
    }

    public SingleFragmentActivity6(@LayoutRes int layoutId, @Nullable Class<? extends Fragment> fragmentClass, @Nullable Function1<? super SingleFragmentActivity6, ? extends CharSequence> titleProvider) {
        this.layoutId = layoutId;
        this.fragmentClass = fragmentClass;
        this.titleProvider = (Function1<SingleFragmentActivity6, CharSequence>) titleProvider;
    }

    @LayoutRes
    public int getLayoutId() {
        return this.layoutId;
    }

    @Override // androidx.fragment.app.FragmentActivity, androidx.activity.ComponentActivity, androidx.core.app.ComponentActivity
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // The layout comes from getLayoutId, so a subclass that overrides it changes the content
        // without touching the constructors.
        setContentView(getLayoutId());
        CharSequence charSequence = null;
        Function1<SingleFragmentActivity6, CharSequence> function1 = this.titleProvider;
        if (function1 != null) {
            charSequence = function1.invoke(this);
        }
        if (charSequence != null) {
            setTitle(charSequence);
        }
        Bundle extras = null;
        // A fragment is added only on first creation; when the activity is recreated from saved
        // state, the fragment manager restores the existing fragment instead.
        if (bundle == null) {
            Class<? extends Fragment> cls = this.fragmentClass;
            String name = cls != null ? cls.getName() : null;
            // The constructor's class wins over the intent, whose FRAGMENT_NAME is read only when
            // no class was given.
            if (name == null) {
                Intent intent = getIntent();
                if (intent != null) {
                    extras = intent.getExtras();
                }
                name = extras != null ? extras.getString("SingleFragmentActivity6.FRAGMENT_NAME") : null;
            }
            // With no name from either source, no fragment is added and only the layout is shown.
            // The FRAGMENT_BUNDLE arguments may be null when createIntent got none.
            if (name != null) {
                Fragment instantiate = Fragment.instantiate(this, name, getIntent().getBundleExtra("SingleFragmentActivity6.FRAGMENT_BUNDLE"));
                Intrinsics.checkNotNullExpressionValue(instantiate, "Fragment.instantiate(\n  …leExtra(FRAGMENT_BUNDLE))");
                FragmentNavigator.replaceFragment(this, instantiate, null, false, null, 0, 30);
            }
        }
    }
}
