/*
 * Contract for link handlers: canHandle tells whether a link applies, and handleLink acts on it
 * for a fragment.
 */
package app.core;

import androidx.fragment.app.Fragment;

public abstract class SpidLinkHandler {
    public abstract boolean canHandle(SpidLink spidLink);

    public abstract void handleLink(SpidLink spidLink, Fragment fragment);
}
