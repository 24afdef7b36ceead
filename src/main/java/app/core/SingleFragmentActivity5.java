/*
 * Generic activity that shows one settings fragment whose class comes from its launching intent.
 * IntentFactory.createIntent stores the class as an extra keyed by SettingsSection2's class name.
 * The lazy field reads it back under the same key, and onCreate instantiates and shows it.
 * Subclasses can override getFragmentClassOf to ignore the intent.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public class SingleFragmentActivity5 extends AppCompatActivity {
    public static final IntentFactory factory = new IntentFactory((byte) 0);
    /**
     * Fragment class taken from the intent extra; it is null when the extra is missing or is not a
     * Class.
     */
    private final Lazy fragmentClassLazy;

    public SingleFragmentActivity5() {
        // reads the fragment class passed in the launching intent
        final class FragmentClassInitializer extends Lambda<Class<? extends SettingsFragment>> implements Function0<Class<? extends SettingsFragment>> {
            @Override
            public final Class<? extends SettingsFragment> invoke() {
                Serializable serializableExtra = SingleFragmentActivity5.this.getIntent().getSerializableExtra(SettingsSection2.class.getName());
                return (Class) (!(serializableExtra instanceof Class) ? null : serializableExtra);
            }

            FragmentClassInitializer() {
                super(0);
            }
        }
        Function0 initializer = new FragmentClassInitializer();
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        fragmentClassLazy = LazyKt.lazy(initializer);
    }

    public static final class IntentFactory {
        private IntentFactory() {
        }

        public IntentFactory(byte b) {
            this();
        }

        public static Intent createIntent(Context context, Class<? extends SettingsFragment> fragmentClass) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(fragmentClass, "fragmentClass");
            Intent intent = new Intent(context, SingleFragmentActivity5.class);
            // The key must match the one the lazy initializer reads; Class is Serializable, so it
            // fits in the extra.
            intent.putExtra(SettingsSection2.class.getName(), (Serializable) fragmentClass);
            return intent;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String fragmentClassName = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_layout_single_fragment);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation.
        if (savedInstanceState == null) {
            Class fragmentClassOf = getFragmentClassOf();
            if (fragmentClassOf != null) {
                fragmentClassName = fragmentClassOf.getName();
            }
            // With no fragment class, the activity shows only its empty layout.
            if (fragmentClassName != null) {
                // Fragment.instantiate needs a public no-argument constructor on the class.
                Fragment instantiate = Fragment.instantiate(this, fragmentClassName);
                Intrinsics.checkExpressionValueIsNotNull(instantiate, "Fragment.instantiate(this, it)");
                FragmentNavigator.replaceFragment(this, instantiate, null, false, null, 0, 30);
            }
        }
    }

    public Class<? extends SettingsFragment> getFragmentClassOf() {
        return (Class) this.fragmentClassLazy.getValue();
    }
}
