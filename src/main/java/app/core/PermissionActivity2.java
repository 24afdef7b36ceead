/*
 * Hosts PermissionRequestFragment as a themed opt-in screen for one permission. The static
 * createIntent builds the launching Intent: opt-in texts and the permission go into the fragment
 * args, and an optional pair of animation resources goes under "EXTRA_TRANSITION". On creation the
 * activity applies that pair as its opening animation, and shouldAnimateExit reports whether the
 * default exit animation should still run. Every finish reports the permission as not granted
 * through PermissionResultBus before closing.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.LazyKt;

@Validatable
public final class PermissionActivity2 extends ExitConfirmActivity {
    public static final Companion companion = new Companion((byte) 0);

    /**
     * Permission string read lazily from the "EXTRA_PERMISSION" intent extra; finish passes it to
     * PermissionResultBus.
     */
    private final Lazy permissionLazy;

    /**
     * Optional enter and exit animation pair from "EXTRA_TRANSITION"; null means default
     * animations.
     */
    private final Lazy transitionLazy;

    public PermissionActivity2() {
        super(PermissionRequestFragment.class, (Function1) DefaultTransitionHandler.INSTANCE,
                R.layout.re_activity_layout_single_fragment_colored);
        // The intent is read on first use rather than here, because an Activity has no intent yet
        // while its constructor runs.
        final class ExtraTransitionInitializer extends Lambda<Pair<? extends Integer, ? extends Integer>>
                implements Function0<Pair<? extends Integer, ? extends Integer>> {
            @Override
            public final Pair<Integer, Integer> invoke() {
                Serializable extra = PermissionActivity2.this.getIntent().getSerializableExtra("EXTRA_TRANSITION");
                return (Pair<Integer, Integer>) (extra instanceof Pair ? extra : null);
            }

            ExtraTransitionInitializer() {
                super(0);
            }
        }
        Function0 transitionInit = (Function0) new ExtraTransitionInitializer();
        transitionLazy = LazyKt.lazy(transitionInit);
        final class PermissionInitializer extends Lambda<String> implements Function0<String> {
            @Override
            public final String invoke() {
                return PermissionActivity2.this.getIntent().getStringExtra("EXTRA_PERMISSION");
            }

            PermissionInitializer() {
                super(0);
            }
        }
        Function0 permissionInit = (Function0) new PermissionInitializer();
        permissionLazy = LazyKt.lazy(permissionInit);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // setTheme comes before super.onCreate so the theme is in place when the base class builds
        // its views.
        setTheme(R.style.AppThemeOptIn);
        super.onCreate(savedInstanceState);
        Pair<Integer, Integer> transition = (Pair) transitionLazy.getValue();
        if (transition != null) {
            // The first value is the enter animation and the second the exit animation, as
            // overridePendingTransition expects.
            overridePendingTransition(transition.getFirst().intValue(), transition.getSecond().intValue());
        }
    }


    @Override
    public final void finish() {
        // Emits (permission, false) and then completes the bus subject, so any subscriber sees a
        // refusal whenever this screen closes this way.
        PermissionResultBus.emitResult((String) permissionLazy.getValue(), false);
        super.finish();
    }

    @Override
    public final boolean shouldAnimateExit() {
        // With a custom transition supplied the exit animation is skipped, and without one it
        // runs.
        return ((Pair) transitionLazy.getValue()) == null;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

        /**
         * transition may be null; the screen then keeps its default animations.
         */
        public static Intent createIntent(Context context, PermissionScreen permissionScreen, Pair<Integer, Integer> transition) {
            Bundle args = OptInFragment.OptInArgs.create(
                    permissionScreen.getTitle(), permissionScreen.getDescription(),
                    permissionScreen.getInfo(),
                    permissionScreen.getButtonAcceptTitle(), permissionScreen.getButtonCancelTitle(),
                    permissionScreen.getAnimation(), permissionScreen.getIcon(), null, false, 896);
            Serializable serializable = (Serializable) permissionScreen.getPermission();
            // The permission goes into the same args bundle that carries the opt-in texts.
            args.putSerializable("EXTRA_PERMISSION", serializable);
            Intent intent = SingleFragmentActivity6.Companion.createIntent(
                    context,
                    PermissionActivity2.class,
                    null,
                    args,
                    args)
                    .putExtra("EXTRA_TRANSITION", (Serializable) transition);
            return intent;
        }

    }
}
