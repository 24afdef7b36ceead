/*
 * Hides a menu item when its action links to a URL that contains the contact deep-link scheme,
 * compared case-insensitively, and the IRCC feature gate is on. A null link, URL or menu item
 * leaves everything unchanged.
 */
package app.core;

import android.view.MenuItem;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ContactLinkMenuHider extends MenuItemHandler
{
    @Override
    public void onMenuItemSelected(final MenuItem menuItem, final ActionItem spidAction) {
        Intrinsics.checkNotNullParameter(spidAction, "spidAction");
        final SpidLink link = spidAction.getLink();
        if (link != null) {
            final String url = link.getUrl();
            if (url != null && StringsKt.contains((CharSequence)url, (CharSequence)DeepLinkDestination.CONTACT.getScheme(), true) && FeatureGate.isIrccEnabled(Boolean.TRUE) && menuItem != null) {
                menuItem.setVisible(false);
            }
        }
    }
}
