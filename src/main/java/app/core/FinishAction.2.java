package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class FinishAction extends Lambda implements Function0 {
    final LoginRedirectActivity host;

    FinishAction(final LoginRedirectActivity host) {
        super(0);
        this.host = host;
    }

    @Override
    public final Object invoke() {
        this.invokeVoid();
        return Unit.INSTANCE;
    }

    public final void invokeVoid() {
        this.host.finish();
    }
}
