/*
 * Consumer that ignores its input, calls AppSettings.disconnect(true, false) and then clears the
 * rating-pending flag.
 */
package app.core;

import io.reactivex.functions.Consumer;

public final class ClearPendingRatingAction<T> implements Consumer<Object> {
    @Override
    public final void accept(Object value) {
        AppSettings.disconnect(true, false);
        AppSettings settings = AppSettings.getInstance();
        // When no settings instance exists, the flag is left untouched and no error is raised.
        if (settings != null) {
            settings.setRatingPending(false);
        }
    }

    public static final ClearPendingRatingAction INSTANCE = new ClearPendingRatingAction();

    ClearPendingRatingAction() {
    }
}
