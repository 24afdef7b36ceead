/*
 * Disables every view under the window's content root; passing true to setViewTreeEnabled
 * disables, and the fresh disabledViews list records views already disabled so ContentEnabler
 * leaves them off.
 */
package app.core;

import android.view.View;

import java.util.ArrayList;

public final class ContentDisabler implements Runnable {

    private HostActivity host;

    public ContentDisabler(HostActivity host) {
        this.host = host;
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    @Override public final void run() {
        host.disabledViews= new ArrayList<View>();
        View root = host.getWindow()
                .getDecorView().findViewById(android.R.id.content);
        final boolean value=true;
        host.setViewTreeEnabled(root, value);
    }
}
