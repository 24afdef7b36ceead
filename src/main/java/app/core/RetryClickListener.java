/*
 * Click handler for the error screen's action button. It first runs the retry callback with the
 * bound error and then finishes the error fragment, so the retry starts before the screen is
 * removed.
 */
package app.core;

import android.view.View;
import kotlin.jvm.functions.Function1;

final class RetryClickListener implements View.OnClickListener {
    private Function1 action;
    private ErrorFragment fragment;
    private ReactiveStreamError error;

    @Override
    public final void onClick(View it) {
        this.action.invoke(this.error);
        ResourceUtils.finishFragment(this.fragment, false);
    }

    RetryClickListener(Function1 action, ErrorFragment fragment, ReactiveStreamError error) {
        this.action = action;
        this.fragment = fragment;
        this.error = error;
    }
}
