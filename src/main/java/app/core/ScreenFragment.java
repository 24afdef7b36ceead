/*
 * A base screen driven by a ConsentType that arrives in the fragment arguments under
 * "SCREEN_EXTRA". onCreate asks that type for the button titles and builds the two buttons.
 * createView fills in the title, message and image from the type and may scroll the content to the
 * bottom. onValid and dismiss run overridable callbacks, and if a callback is null they set the
 * activity result and finish the fragment. ScreenFactory writes the type into the arguments and
 * instantiates the fragment class that the type names.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;

import java.io.Serializable;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public abstract class ScreenFragment extends FormFragment {
    /**
     * Resolved once, on first use. It is null when there are no arguments or the extra is not a
     * ConsentType, and every caller below handles that null.
     */
    private final Lazy screen = LazyKt.lazy(new Function0<ConsentType> () {
        @Override
        public ConsentType invoke() {
            final Bundle arguments = getArguments();
            final Object extra = arguments != null ? arguments.getSerializable("SCREEN_EXTRA") : null;
            return (ConsentType) (extra instanceof ConsentType ? extra : null);
        }
    });
    /**
     * Set in onCreate from the first element of the pair returned by createButtons; the second
     * element goes to secondaryAction.
     */
    public ButtonEnabler primaryAction;
    private ButtonEnabler secondaryAction;
    private TextView titleView;
    private TextView messageView;

    /**
     * The ScreenFactory methods are static, so callers can use them without this instance.
     */
    public static final ScreenFactory FACTORY = new ScreenFactory((byte) 0);

    protected final ButtonEnabler getSecondaryAction() {
        return this.secondaryAction;
    }

    protected final TextView getTitleView() {
        return this.titleView;
    }

    protected final TextView getMessageView() {
        return this.messageView;
    }

    /**
     * The default callback is a non-null no-op, so the fallback in onValid only runs when a
     * subclass returns null.
     */
    public Function0<Unit> getValidateCallback() {
        return  this.validateCallback;
    }

    // Does nothing by default; subclasses provide their own action.
    private Function0<Unit> validateCallback = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            return Unit.INSTANCE;
        }
    };

    public Function0<Unit> getOnDismiss() {
        return null;
    }

    /**
     * The default cancel path calls the optional getOnDismiss hook (null here) and then finishes
     * the whole host activity, not just this fragment.
     */
    private Function0<Unit> cancelCallback = new Function0<Unit>() {
        @Override
        public Unit invoke() {
            final Function0<Unit> onDismiss = ScreenFragment.this.getOnDismiss();
            if (onDismiss != null) {
                onDismiss.invoke();
            }
            final Activity activity = ScreenFragment.this.getActivity();
            if (activity != null) {
                activity.finish();
            }
            return Unit.INSTANCE;
        }
    };

    public Function0<Unit> getCancelCallback() {
        return this.cancelCallback;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        final FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // Applied before super.onCreate so the theme is already in place when views are
            // inflated.
            activity.setTheme(2131886686);
        }

        super.onCreate(savedInstanceState);

        final ConsentType screenType = (ConsentType) this.screen.getValue();
        Function0 titleProvider;
        String validateTitle;
        // The title stays null when there is no screen type or no title provider, and
        // createButtons then receives null.
        if (screenType != null && (titleProvider = screenType.getValidateButtonTitle()) != null) {
            validateTitle = (String) titleProvider.invoke();
        } else {
            validateTitle = null;
        }

        final ConsentType cancelScreenType = (ConsentType) this.screen.getValue();
        String cancelTitle = null;
        if (cancelScreenType != null) {
            final Function0 cancelTitleProvider = cancelScreenType.getCancelButtonTitle();
            if (cancelTitleProvider != null) {
                cancelTitle = (String) cancelTitleProvider.invoke();
            }
        }

        // Both titles may be null at this point.
        final Pair buttons = this.createButtons(validateTitle, cancelTitle);
        this.primaryAction = (ButtonEnabler) buttons.getFirst();
        this.secondaryAction = (ButtonEnabler) buttons.getSecond();
    }

    @Override
    public View createView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        final View root = super.createView(inflater, container, savedInstanceState);
        final ConsentType titleScreenType = (ConsentType) this.screen.getValue();
        if (titleScreenType != null) {
            final Function0 title = titleScreenType.getTitle();
            if (title != null) {
                final FragmentActivity activity = this.getActivity();
                if (activity != null) {
                    final CharSequence newTitle = (CharSequence) title.invoke();

                    // The activity title is only updated while an accessibility service is active
                    if (AccessibilityAnnouncer.INSTANCE.isTalkBackActive()) {
                        activity.setTitle(newTitle);
                    }
                }
            }
        }

        // The image is set only when both the view and a resource id exist; otherwise the view
        // keeps what the layout gives it.
        final ImageView imageView = (ImageView) root.findViewById(R.id.image);
        final ConsentType imageScreenType = (ConsentType) this.screen.getValue();
        Integer imageRes;
        if (imageScreenType != null) {
            imageRes = imageScreenType.getImageRes();
        } else {
            imageRes = null;
        }

        final Function2 setImage = (Function2) SetImageResource.INSTANCE;
        if (imageView != null && imageRes != null) {
            setImage.invoke(imageView, imageRes);
        }

        // Each missing screen type or title provider gives null text to setTextAndVisibility.
        this.titleView = (TextView) root.findViewById(androidx.media.R.id.title);
        if (this.titleView != null) {
            final TextView title = this.titleView;
            final ConsentType textScreenType = (ConsentType) this.screen.getValue();
            CharSequence titleText;
            if (textScreenType != null) {
                Function0 titleProvider;
                if ((titleProvider = textScreenType.getTitle()) != null) {
                    titleText = (CharSequence) titleProvider.invoke();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }

            ViewExtensions.setTextAndVisibility(title, titleText);
        }

        // The message text is resolved the same way as the title, from getText.
        this.messageView = (TextView) root.findViewById(androidx.media.R.id.text);
        if (this.messageView != null) {
            final TextView message = this.messageView;
            final ConsentType messageScreenType = (ConsentType) this.screen.getValue();
            CharSequence messageText;
            if (messageScreenType != null) {
                Function0 textProvider;
                if ((textProvider = messageScreenType.getText()) != null) {
                    messageText = (CharSequence) textProvider.invoke();
                } else {
                    messageText = null;
                }
            } else {
                messageText = null;
            }

            ViewExtensions.setTextAndVisibility(message, messageText);
        }

        if (!this.keepsScrollPosition()) {
            ScrollView scrollView = (ScrollView) root.findViewById(R.id.holder_SV);
            if (scrollView != null) {
                // Posted rather than run directly, so the scroll happens after layout, when the
                // content height is known.
                scrollView.post((Runnable) (new ScrollToBottom(scrollView)));
            }
        }

        return root;
    }

    @Override
    public void onValid() {
        // With the default no-op callback, pressing validate does nothing here; a subclass
        // supplies the real action.
        final Function0<Unit> callback = this.getValidateCallback();
        if (callback != null) {
            callback.invoke();
        } else {
            final FragmentActivity activity = this.getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_OK);
            }

            ResourceUtils.finishFragment(this, false);
        }
    }

    @Override
    public final void dismiss() {
        // Without a callback the fragment finishes itself with RESULT_CANCELED.
        final Function0<Unit> callback = this.getCancelCallback();
        // With the default cancel callback, this path runs onDismiss and finishes the activity.
        if (callback != null) {
            callback.invoke();
        } else {
            final FragmentActivity activity = this.getActivity();
            if (activity != null) {
                activity.setResult(Activity.RESULT_CANCELED);
            }

            ResourceUtils.finishFragment(this, false);
        }
    }

    // When false, the content is scrolled to the bottom once the view is created
    protected boolean keepsScrollPosition() {
        return false;
    }

    @Override
    public final void onInvalidItems(final List<? extends Rule> unmatchedRequirements) {
        // Invalid form items are ignored; the method only checks its argument for null.
        Intrinsics.checkParameterIsNotNull(unmatchedRequirements, "unmatchedRequirements");
    }

    @Override
    public final int getValidateButtonId() {
        return R.layout.re_element_formitem_button_validate;
    }

    @Override
    public int getCancelButtonId() {
        return R.layout.re_element_formitem_button_cancel;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.re_fragment_onboarding;
    }


public static final class ScreenFactory {
    /**
     * Instantiates, by reflection, the class that the ConsentType names, so that class needs a
     * public no-argument constructor and must extend ScreenFragment for the cast to succeed. The
     * arguments carry the type back to the lazy screen field.
     */
    public static ScreenFragment newInstance(final ConsentType screen) {
        Intrinsics.checkParameterIsNotNull(screen, "screen");
        final Class fragmentClass = screen.getFragmentClass();
        final Bundle args = createArgs(screen);
        Intrinsics.checkParameterIsNotNull(fragmentClass, "fragClass");
        return (ScreenFragment) Fragment.instantiate((Context) App.instance, fragmentClass.getName(), args);
    }

    public static Bundle createArgs(final ConsentType screen) {
        Intrinsics.checkParameterIsNotNull(screen, "screen");
        final Bundle bundle = new Bundle();
        // This key must match the one read in the screen field; the ConsentType is cast to
        // Serializable to be stored.
        bundle.putSerializable("SCREEN_EXTRA", (Serializable) screen);
        return bundle;
    }

    private ScreenFactory() {
    }

    public ScreenFactory(final byte marker) {
        this();
    }
}
}
