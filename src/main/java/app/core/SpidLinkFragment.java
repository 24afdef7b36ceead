/*
 * Link-loading fragment that hands each response to a callback set from outside through
 * setCallback; SpidLoadingBase uses this to get the loaded screen back.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class SpidLinkFragment extends SpidLinkLoadingFragment {
    public static final Companion companion = new Companion((byte) 0);
    private Function1<? super SpidResponse, Unit> callback;

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    public static final void setCallback(SpidLinkFragment fragment, Function1 callback) {
        fragment.callback = callback;
    }

    @Override
    public final void onResponse(SpidResponse dp) {
        // With no callback set, the response is dropped.
        Function1<? super SpidResponse, Unit> function1 = this.callback;
        if (function1 != null) {
            function1.invoke(dp);
        }
    }
}
