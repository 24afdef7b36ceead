/*
 * Static entry points that act on a selectable item or a link: an item with next content is shown
 * directly, and otherwise its link is resolved through a confirmation observable whose results go
 * to a SpidResultHandler. The private singleton only supplies buildResultHandler.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class SpidNavigator {
    private static SpidNavigator navigator = new SpidNavigator();

    private SpidNavigator() {
    }

    public static final void navigateToLink(SpidLink spidLink, Fragment fragment) {
        // A null link does nothing and reports no error.
        if (spidLink != null) {
            HotStreamCache.subscribe(new SpidLinkResolver().createConfirmationObservable(spidLink, fragment), (ResultSink) navigator.buildResultHandler(spidLink, fragment));
        }
    }

    public static final void navigate(SelectableItem spidItem, Fragment fragment) {
        Intrinsics.checkNotNullParameter(spidItem, "spidItem");
        // Next content takes priority over the link, and with a null fragment such an item does
        // nothing even though it has content.
        if (spidItem.getNextContent() != null) {
            SpidResponse nextContent = spidItem.getNextContent();
            Function2<SpidResponse, Fragment, Unit> block = ShowResponseAction.INSTANCE;
            if (nextContent != null && fragment != null) {
                block.invoke(nextContent, fragment);
            }
            return;
        }
        navigateToLink(spidItem.getLink(), fragment);
    }

    private final SpidResultHandler buildResultHandler(SpidLink spidLink, Fragment fragment) {
        SpidFragmentDelegateFactory factory = FragmentNavigator.getDelegateFactory();
        // The retry action re-runs navigateToLink with the same link and fragment; both delegates
        // are null when no factory is registered.
        ResultHandler retryableFallbackDelegate = factory != null ? factory.getRetryableFallbackDelegate(fragment, (Function0<Unit>) new NavigateLinkAction(spidLink, fragment)) : null;
        SpidFragmentDelegateFactory factory2 = FragmentNavigator.getDelegateFactory();
        LoadingHandler delegate = factory2 != null ? factory2.getDelegate(fragment) : null;
        FragmentNavigator.getDelegateFactory();
        return new SpidResultHandler(fragment, retryableFallbackDelegate, delegate, null);
    }
}
