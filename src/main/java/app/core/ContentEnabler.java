/*
 * Re-enables the content root's view tree, where false means enable, except views recorded in
 * disabledViews, then drops that list.
 */
package app.core;

import android.view.View;

public final class ContentEnabler implements Runnable {

    private HostActivity host;

    public ContentEnabler(HostActivity host) {
        this.host = host;
    }

    @Override public final void run() {
        View root = host.getWindow()
                .getDecorView().findViewById(android.R.id.content);
        host.setViewTreeEnabled(root, false);
        host.disabledViews= null;
    }
}
