/*
 * Zero-argument callback that re-runs SpidNavigator.navigateToLink with the link and fragment
 * captured at construction; SpidNavigator hands it to the fallback delegate as the retry action.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

final class NavigateLinkAction extends Lambda implements Function0 {
    final SpidLink spidLink;
    final Fragment fragment;

    NavigateLinkAction(SpidLink spidLink, Fragment fragment) {
        super(0);
        this.spidLink = spidLink;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
        SpidNavigator.navigateToLink(this.spidLink, this.fragment);
    }
}
