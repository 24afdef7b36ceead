/*
 * The base full-screen error for security push flows. newInstance stores the error and two titles
 * in the fragment arguments and attaches the retry and label callbacks to the new instance.
 * bindViews later reads those arguments to fill the title and a two-button holder. The secondary
 * button calls closeActivity and the primary button calls onPrimaryAction; subclasses override
 * both to add analytics or to change what follows a retry.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import java.io.Serializable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class PushErrorFragment extends ErrorFragment {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * fragClass, title, error and action must be non-null. provideMessage and secondaryActionTitle may be
         * null. Only the error and the two titles go into the arguments. retryAction and
         * messageProvider are set on this instance only, so a copy rebuilt from the arguments has
         * neither.
         */
        public static ErrorFragment newInstance(Class<? extends PushErrorFragment> fragClass, String title, ReactiveStreamError error, Function1<? super ReactiveStreamError, Unit> action, Function1<? super ReactiveStreamError, String> provideMessage, String secondaryActionTitle) {
            Intrinsics.checkNotNullParameter(fragClass, "fragClass");
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(error, "error");
            Intrinsics.checkNotNullParameter(action, "action");
            BaseFragment.Companion companion = BaseFragment.Companion;
            ErrorFragment.Companion companion2 = ErrorFragment.Companion;
            Intrinsics.checkNotNullParameter(error, "error");
            Bundle bundle = new Bundle();
            // The cast throws ClassCastException for an error that is not Serializable, so callers
            // must pass a serializable ReactiveStreamError.
            Serializable value = (Serializable) error;
            Intrinsics.checkNotNullParameter(bundle, "$this$withSerializableExtra");
            Intrinsics.checkNotNullParameter("EXTRA_ERROR", "key");
            bundle.putSerializable("EXTRA_ERROR", value);
            Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
            Intrinsics.checkNotNullParameter("SECURITY_PUSH_TITLE_EXTRA", "key");
            bundle.putString("SECURITY_PUSH_TITLE_EXTRA", title);
            Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
            Intrinsics.checkNotNullParameter("SECURITY_PUSH_ERROR_SECONDARY_ACTION_TITLE_EXTRA", "key");
            // secondaryActionTitle may be null; bindViews then hands null to setTextAndVisibility
            // for the secondary button.
            bundle.putString("SECURITY_PUSH_ERROR_SECONDARY_ACTION_TITLE_EXTRA", secondaryActionTitle);
            Intrinsics.checkNotNullParameter(fragClass, "fragClass");
            // Fragment.instantiate builds fragClass through its no-argument constructor, with the
            // bundle as its arguments. The cast requires the class to be a PushErrorFragment
            // subclass.
            ErrorFragment instance = (PushErrorFragment) Fragment.instantiate(App.instance, fragClass.getName(), bundle);
            instance.retryAction = action;
            instance.messageProvider = provideMessage;
            return instance;
        }
    }

    @Override
    public void bindViews(View view) {
        super.bindViews(view);
        if (view != null) {
            // The title text comes from the arguments. When the fragment has no arguments, null is
            // set and the view shows no text.
            TextView textView = (TextView) view.findViewById(androidx.media.R.id.title);
            if (textView != null) {
                Bundle arguments = getArguments();
                textView.setText(arguments != null ? arguments.getString("SECURITY_PUSH_TITLE_EXTRA") : null);
            }
        }
        if (view != null) {
            ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.button_holder);
            if (viewGroup != null) {
                // The holder is only used when it contains exactly the two action buttons
                if (viewGroup.getChildCount() != 2) {
                    viewGroup = null;
                }
                if (viewGroup != null) {
                    int i = 0;
                    // Child 0 is taken as the secondary button and child 1 as the primary. A child
                    // that is not a Button is skipped without affecting the other.
                    View childAt = viewGroup.getChildAt(0);
                    Button secondaryButton = (Button) (childAt instanceof Button ? childAt : null);
                    if (secondaryButton != null) {
                        Bundle arguments = getArguments();
                        ViewExtensions.setTextAndVisibility(secondaryButton, arguments != null ? arguments.getString("SECURITY_PUSH_ERROR_SECONDARY_ACTION_TITLE_EXTRA") : null);
                        SecurityRepository securityRepository = new SecurityRepository();
                        // The setVisibility call below decides the final visibility, replacing
                        // whatever setTextAndVisibility applied. It is GONE when mobile
                        // confirmation is required and otherwise 0, which is View.VISIBLE.
                        boolean visible = !securityRepository.isMobileConfirmationRequired();
                        Intrinsics.checkNotNullParameter(secondaryButton, "$this$setVisible");
                        secondaryButton.setVisibility(!visible ? View.GONE : i);
                        secondaryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View clicked) {
                                PushErrorFragment.this.closeActivity();
                            }
                        });
                    }
                    View childAt2 = viewGroup.getChildAt(1);
                    Button primaryButton = (Button) (childAt2 instanceof Button ? childAt2 : null);
                    if (primaryButton != null) {
                        Function1 function1 = this.messageProvider;
                        String label;
                        // The label is the messageProvider's result for the current error. A
                        // missing provider or a null result falls back to the default action
                        // string.
                        if (function1 == null || (label = (String) function1.invoke(getError())) == null) {
                            String defaultLabel = App.instance.getString(R.string.security_push_error_btn_action);
                            Intrinsics.checkNotNullExpressionValue(defaultLabel, "EIApplication.getApplication().getString(res)");
                            label = defaultLabel;
                        }
                        primaryButton.setText(label);
                        primaryButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public final void onClick(View clicked) {
                                PushErrorFragment.this.onPrimaryAction();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Runs the retry action with the current error when one is set, then finishes this fragment in
     * either case.
     */
    public void onPrimaryAction() {
        Function1 function1 = this.retryAction;
        if (function1 != null) {
            function1.invoke(getError());
        }
        ResourceUtils.finishFragment(this, false);
    }

    /**
     * Finishes the whole host activity, not just this fragment. Does nothing when the fragment is
     * detached.
     */
    public void closeActivity() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.re_fragment_security_push_error_fullscreen;
    }
}
