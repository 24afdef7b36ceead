/*
 * Retry hook given to the error screen that ResultObserver shows when the terms page fails to
 * load. Invoking it reloads the terms in the same BaseOnboardingFragment, which puts a new web
 * view and a new subscription in place of the error screen.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class FailureCallback extends Lambda implements Function1 {
    @Override
    public final Object invoke(Object error) {
        invoke((ReactiveStreamError) error);
        return Unit.INSTANCE;
    }

    public final void invoke(ReactiveStreamError it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        BaseOnboardingFragment.reloadTerms(this.observer.baseFragment);
    }

    FailureCallback(ResultObserver resultObserver) {
        super(1);
        this.observer = resultObserver;
    }

    final ResultObserver observer;
}
