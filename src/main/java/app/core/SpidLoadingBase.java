/*
 * Activity that resolves a link into a screen and shows it as a root page. On creation it first
 * looks for a response already held by the parent class or stored in pendingScreen. If there is
 * none, it reads the link from the intent and adds a SpidLinkFragment whose ResultCallback stores
 * the response and then shows it. showScreen applies navigation rules, pushes the content onto the
 * navigation stack under this activity's class name, swaps in the response's fragment and sets the
 * title. The five empty subclasses give separate activity classes with identical behavior, listed
 * by getSubclasses.
 */
package app.core;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;
import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SpidLoadingBase extends SpidContentActivity {
    public static final Companion companion = new Companion((byte) 0);
    /**
     * A fixed-size list from Arrays.asList: entries can be replaced, but none can be added or
     * removed.
     */
    private static final List<Class<? extends SpidLoadingBase>> subclasses = Arrays.asList(SpidVariantTwo.class, SpidVariantFour.class, SpidVariantFive.class, SpidVariantThree.class, SpidVariantOne.class);
    /**
     * Response received through the link fragment; getResponse falls back to it when the parent
     * class has none.
     */
    private SpidResponse pendingScreen;
    // The link is read lazily from the launching intent.
    private final Lazy spidLink$delegate = LazyKt.lazy(new SpidLinkInitializer(this));

    public static final class SpidVariantOne extends SpidLoadingBase {
    }

    public static final class SpidVariantThree extends SpidLoadingBase {
    }

    public static final class SpidVariantFour extends SpidLoadingBase {
    }

    public static final class SpidVariantTwo extends SpidLoadingBase {
    }

    public static final class SpidVariantFive extends SpidLoadingBase {
    }

    private static final class SpidLinkInitializer extends Lambda<SpidLink> implements Function0<SpidLink> {
        @Override
        public final SpidLink invoke() {
            // Null when the extra is missing or is not a SpidLink, and in that case onCreate loads
            // nothing.
            Serializable serializableExtra = this.this$0.getIntent().getSerializableExtra("com.e_i.bad.controls.spid.BadSpidLoadingActivity.SPID_LINK_EXTRA");
            return (SpidLink) (!(serializableExtra instanceof SpidLink) ? null : serializableExtra);
        }

        SpidLinkInitializer(SpidLoadingBase $outer) {
            super(0);
            this.this$0 = $outer;
        }

        final SpidLoadingBase this$0;
    }

    private static final class ResultCallback extends Lambda implements Function1 {
        @Override
        public final Object invoke(Object response) {
            invoke((SpidResponse) response);
            return Unit.INSTANCE;
        }

        public final void invoke(SpidResponse dp) {
            // Stored before showing, so getResponse already returns it while the screen is being
            // set up.
            SpidLoadingBase.setPendingScreen(this.this$0, dp);
            SpidLoadingBase.loadScreen(this.this$0, dp);
        }

        ResultCallback(SpidLoadingBase $outer) {
            super(1);
            this.this$0 = $outer;
        }

        final SpidLoadingBase this$0;
    }

    public static final void setPendingScreen(SpidLoadingBase activity, SpidResponse screen) {
        activity.pendingScreen = screen;
    }

    public static final void loadScreen(SpidLoadingBase activity, SpidResponse screen) {
        activity.showScreen(screen);
    }

    public static final List<Class<? extends SpidLoadingBase>> getSubclasses() {
        return subclasses;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        // A response held by the parent class takes priority over pendingScreen.
        SpidResponse screen = super.getResponse();
        if (screen == null) {
            screen = this.pendingScreen;
        }
        if (screen != null) {
            showScreen(screen);
            return;
        }
        // The title comes from the intent until a screen with its own title is shown.
        setTitle(getIntent().getStringExtra("TabSpidLoadingActivity.ACTIVITY_TITLE"));
        SpidLink spidLink = (SpidLink) this.spidLink$delegate.getValue();
        if (spidLink != null) {
            SpidLinkFragment.Companion linkCompanion = SpidLinkFragment.companion;
            Function1<SpidResponse, Unit> callback = new ResultCallback(this);
            // The link is passed with the other options left null and the last flag set to false.
            Bundle arguments = SpidLinkLoadingFragment.ExtrasBuilder.buildArguments(spidLink, null, null, null, Boolean.FALSE);
            SpidLinkFragment frag = (SpidLinkFragment) Fragment.instantiate(App.application, SpidLinkFragment.class.getName(), arguments);
            SpidLinkFragment.setCallback(frag, callback);
            // The last argument marks which arguments keep their default values.
            FragmentNavigator.replaceFragment(this, frag, null, false, null, 0, 30);
        }
    }

    /**
     * Exposes pendingScreen to callers when the parent class has no response.
     */
    @Override
    public final SpidResponse getResponse() {
        SpidResponse screen = super.getResponse();
        return screen == null ? this.pendingScreen : screen;
    }

    private final void showScreen(SpidResponse screen) {
        String title = null;
        if (screen != null) {
            NavigationRequest content = screen.getContent();
            if (content != null) {
                // The content is marked as root navigation before the rules are applied to it.
                content.setNavigationType(NavigationType.ROOT);
                NavigationHelper.applyNavigationRules(content);
                Intent intent = getIntent();
                ComponentName component;
                String className;
                if (intent != null && (component = intent.getComponent()) != null) {
                    className = component.getClassName();
                } else {
                    className = null;
                }
                // The content is pushed onto the stack under the activity's class name only when
                // the intent names a component.
                if (className != null) {
                    NavigationStacks.INSTANCE.pushToStack(content, className);
                }
            }
        }
        if (screen != null) {
            // When the response yields no fragment, the current fragment stays, but the title is
            // still updated below.
            Fragment newFragmentInstance = screen.asNewFragmentInstance();
            if (newFragmentInstance != null) {
                FragmentNavigator.replaceFragment(this, newFragmentInstance, null, false, null, 0, 30);
            }
        }
        if (screen != null) {
            NavigationRequest content2 = screen.getContent();
            if (content2 != null) {
                title = content2.getTitle();
            }
        }
        // The title becomes null when the screen or its content is missing.
        setTitle(title);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

}
