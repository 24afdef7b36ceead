/*
 * Pops one fragment off the host's back stack, or finishes the host when its fragment list holds
 * one entry or none, then runs the optional callback; the trailing getCurrentFragment call
 * refreshes the host's cached fragment.
 */
package app.core;

public final class BackStackPopRunnable implements Runnable {

    private HostActivity host;
    private Runnable afterPop;

    public BackStackPopRunnable(HostActivity host, Runnable afterPop) {
        this.host = host;
        this.afterPop = afterPop;
    }

    @Override public final void run() {
        if(host.fragmentStack.size()<=1){
            host.finish();
        }else{
            host.pendingRemoveFragment= host.getCurrentFragment();

            host.getSupportFragmentManager().popBackStackImmediate();

            if(afterPop!=null) afterPop.run();

            host.getCurrentFragment();
        }
    }
}
