/*
 * Subscription choice screen. onCreate nests a BottomBarFragment, and createView wires two
 * buttons. When the previous screen passed a logo position, createView also animates the logo from
 * that position. The already-registered button hands the current logo position to
 * LogoScreenActivity, while the enrollment button launches a Contacts.chooser intent built from
 * two joined strings. The logo position is read once from the host activity's intent and cached.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.LazyKt;

public final class SubscriptionChoiceFragment extends DetailBaseFragment {
    /**
     * -1 means the intent carried no position, and null means there was no activity or intent at
     * first access. The value is cached after the first read.
     */
    private final Lazy logoYPosition$delegate;

    public SubscriptionChoiceFragment() {
        Function0<Float> logoYInitializer = new Function0<Float>() {
            @Override
            public final Float invoke() {
                Activity activity = getActivity();
                Intent intent = activity == null ? null : activity.getIntent();
                if (intent == null) {
                    return null;
                }
                return intent.getFloatExtra("EXTRA_PREVIOUS_LOGO_Y_POS", -1.0f);
            }
        };
        Intrinsics.checkNotNullParameter(logoYInitializer, "initializer");
        this.logoYPosition$delegate = (Lazy) LazyKt.lazy(logoYInitializer);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.re_subscription_process_choice_layout;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The bottom bar goes into fragment_bottom_bar_holder, the same holder later passed to
        // animateLogo.
        ResourceUtils.addOrReplaceNestedFragment(this, (Fragment) new BottomBarFragment(), R.id.fragment_bottom_bar_holder, false, null, null, null, 60);
    }

    @Override
    public final View createView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        View rootView = super.createView(inflater, group, bundle);
        View logoHolderView = rootView.findViewById(R.id.logo_holder);
        Intrinsics.checkNotNullExpressionValue(logoHolderView, "rootView.findViewById(R.id.logo_holder)");
        final ViewGroup logoHolder = (ViewGroup) logoHolderView;
        // Either button may be absent from the layout; a missing one is simply left unwired.
        View alreadyRegisteredButton = (Button) rootView.findViewById(R.id.already_registered_button);
        if (alreadyRegisteredButton != null) {
            // Switches to the logo screen, passing the logo's current position, and closes this one.
            alreadyRegisteredButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Activity activity = getActivity();
                    if (activity != null) {
                        // The position is the holder's current Y, read at click time rather than
                        // when the view was created.
                        activity.startActivity(LogoScreenActivity.Companion.createIntent(LogoScreenActivity.Companion, getContext(), Float.valueOf(logoHolder.getY()), null, null, null, 28));
                    }
                    activity = getActivity();
                    if (activity != null) {
                        // This call follows startActivity so the fade applies to that transition.
                        // Each step fetches getActivity again and skips itself when it is null.
                        activity.overridePendingTransition(R.anim.security_fade_in, R.anim.security_fade_out);
                    }
                    activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
        View enrollmentButton = (Button) rootView.findViewById(R.id.button_enrollment);
        if (enrollmentButton != null) {
            enrollmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Context context = getContext();
                    // The text passed to buildIntent is the two strings joined with no separator.
                    Contacts.chooser.launch(context, Contacts.chooser.buildIntent(context, new StringBuilder().append(ResourceUtils.getStringSafely(SubscriptionChoiceFragment.this, 2131823981)).append(ResourceUtils.getStringSafely(SubscriptionChoiceFragment.this, 2131823816)).toString()));
                }
            });
        }
        // The default -1 from the intent skips the animation.
        if (!Intrinsics.areEqual((Float) this.logoYPosition$delegate.getValue(), -1.0f)) {
            LogoScreenActivity.Companion logoScreen = LogoScreenActivity.Companion;
            Float logoY = (Float) this.logoYPosition$delegate.getValue();
            View content = rootView.findViewById(R.id.content);
            Intrinsics.checkNotNullExpressionValue(content, "rootView.findViewById(R.id.content)");
            // The logo is animated from the recorded Y within this layout's content, background
            // and bottom-bar views.
            logoScreen.animateLogo(logoY, logoHolder, (ViewGroup) content, (ImageView) rootView.findViewById(R.id.background), (ViewGroup) rootView.findViewById(R.id.fragment_bottom_bar_holder), null);
        }
        return rootView;
    }
}
