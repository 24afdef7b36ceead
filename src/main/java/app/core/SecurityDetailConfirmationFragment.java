/*
 * Confirmation screen that shows a device-name cell built from three optional argument strings: a
 * prefix, a highlighted part and a suffix. Each string is read lazily from the fragment's
 * arguments on first use, which happens in onViewCreated after the base view is built. The
 * arguments must therefore be set before the view is created. Going back depends on the
 * reinforced-login flag: in that mode it routes to the unsigned-contract screen or to home,
 * otherwise it just finishes the host activity.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SecurityDetailConfirmationFragment extends ConfirmationFragment {

    /**
     * If the arguments or the key are missing, this yields null, which is passed unchanged into
     * the cell.
     */
    final class SubtitleHighlight extends Lambda<String> implements Function0<String> {
        @Override
        public final String invoke() {
            Bundle arguments = SecurityDetailConfirmationFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_SUBTITLE_HIGHLIGHT");
            }
            return null;
        }

        SubtitleHighlight() {
            super(0);
        }
    }

    final class SubtitlePrefix extends Lambda<String> implements Function0<String> {
        @Override
        public final String invoke() {
            Bundle arguments = SecurityDetailConfirmationFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_SUBTITLE_PREFIX");
            }
            return null;
        }

        SubtitlePrefix() {
            super(0);
        }
    }

    final class SubtitleSuffix extends Lambda<String> implements Function0<String> {
        @Override
        public final String invoke() {
            Bundle arguments = SecurityDetailConfirmationFragment.this.getArguments();
            if (arguments != null) {
                return arguments.getString("EXTRA_SUBTITLE_SUFFIX");
            }
            return null;
        }

        SubtitleSuffix() {
            super(0);
        }
    }
    /**
     * The arguments are not read at construction time. Lazy caches each value after its first
     * access, so later changes to the arguments are not seen.
     */
    private final Lazy subtitleHighlight;
    private final Lazy subtitlePrefix;
    private final Lazy subtitleSuffix;

    @Override
    public final int getLayoutResId() {
        return com.creatis_prod.bad.R.layout.re_security_detail_confirmation;
    }

    @Override
    public final void navigateBack() {
        // Only an explicit FALSE for the contract flag opens the contract screen. A missing
        // session or a null flag goes home, the same as a signed contract.
        if (FeatureGate.isInReinforcedLogin()) {
            UserProfile userProfile = SessionManager.getSessionInfo();
            if (Intrinsics.areEqual(userProfile != null ? userProfile.isBadContractSigned() : null, Boolean.FALSE)) {
                startActivity(ScreenActivity.Companion.createIntent(getContext(), ScreenArgs.NOT_SIGNED_BAD_CONTRACT));
                return;
            }
            AppSettings.launchHome();
            return;
        }
        // Outside reinforced login the fragment just closes its activity, and does nothing if it
        // is detached.
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Reading the three lazies here triggers their first argument lookup.
        insertElement(new SecurityDeviceNameCell((String) this.subtitlePrefix.getValue(), (String) this.subtitleHighlight.getValue(), (String) this.subtitleSuffix.getValue()), null);
    }

    public SecurityDetailConfirmationFragment() {
        Function0 ni = new SubtitleHighlight();
        Intrinsics.checkNotNullParameter(ni, "initializer");
        this.subtitleHighlight = LazyKt.lazy(ni);
        Function0 ni1 = new SubtitlePrefix();
        Intrinsics.checkNotNullParameter(ni1, "initializer");
        this.subtitlePrefix = LazyKt.lazy(ni1);
        Function0 ni2 = new SubtitleSuffix();
        Intrinsics.checkNotNullParameter(ni2, "initializer");
        this.subtitleSuffix = LazyKt.lazy(ni2);
    }
}
