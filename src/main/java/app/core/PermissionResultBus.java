/*
 * Static relay that delivers a single permission result to whoever installed the current
 * ReplaySubject. Installing a subject must come before emitResult; with none set the result is
 * dropped.
 */
package app.core;

import io.reactivex.subjects.ReplaySubject;

public final class PermissionResultBus {
    public static final PermissionResultBus INSTANCE = new PermissionResultBus();
    private static ReplaySubject<PermissionResult> subscriber;

    private PermissionResultBus() {
    }

    public static void setSubscriber(ReplaySubject<PermissionResult> it) {
        subscriber = it;
    }

    public static ReplaySubject<PermissionResult> getSubscriber() {
        return subscriber;
    }

    /**
     * Sends one result and then completes the subject. A completed subject delivers nothing
     * further, so a later result reaches subscribers only after setSubscriber installs a new
     * subject. Late subscribers still receive the replayed result.
     */
    public static void emitResult(String permission, boolean granted) {
        ReplaySubject<PermissionResult> s = subscriber;
        if (s != null) {
            s.onNext(new PermissionResult(permission, granted));
        }
        ReplaySubject<PermissionResult> s2 = subscriber;
        if (s2 != null) {
            s2.onComplete();
        }
    }
}
