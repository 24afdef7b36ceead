/*
 * Marks the host's enter animation as handled, so neither flush trigger acts again, and empties
 * its pending event queue.
 */
package app.core;

final class PendingEventsRunnable implements Runnable {

    private HostActivity host;

    PendingEventsRunnable(HostActivity host) {
        this.host = host;
    }

    @Override public final void run() {
        host.animationDone=true;
        for(Object obj : host.pendingEvents){
        }
        host.pendingEvents.clear();
    }
}
