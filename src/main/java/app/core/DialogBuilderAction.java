package app.core;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Answer to the disconnect question: ends the session at the user's request.
 */
final class DialogBuilderAction extends Lambda<Unit> implements Function0<Unit> {
    public static final DialogBuilderAction INSTANCE = new DialogBuilderAction();

    DialogBuilderAction() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        AppSettings.disconnect(true, false);
        return Unit.INSTANCE;
    }
}
