package app.core;

import androidx.fragment.app.Fragment;

/**
 * Handles deep links through {@link DeepLinkDestination}.
 *
 * <p>The {@code canHandle} method checks whether the link is a deep link using
 * {@code DeepLinkDestination.Companion.isDeepLink}.
 *
 * <p>The {@code handleLink} method delegates to {@code DeepLinkDestination.Companion.navigate} when a
 * fragment is given.
 *
 * @see app.core.DeepLinkDestination
 * @see SpidLinkHandler
 * @see Fragment
 * @see SpidLink
 */
public final class DeepLinkHandler extends SpidLinkHandler {
    @Override
    public final boolean canHandle(SpidLink spidLink) {
        return DeepLinkDestination.Companion.isDeepLink(spidLink);
    }

    /**
     * Only acts when canHandle has matched the link as a deep link.
     */
    @Override
    public final void handleLink(SpidLink spidLink, Fragment fragment) {
        // Without a fragment the link is dropped with no navigation and no error.
        if (fragment != null) {
           DeepLinkDestination.Companion.navigate(spidLink, fragment);
        }

    }
}
