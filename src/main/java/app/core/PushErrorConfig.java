/*
 * An activity with no behavior of its own: everything is set through the superclass constructor,
 * including the two integer arguments 0 and 4, passed as they stand.
 */
package app.core;

import kotlin.jvm.functions.Function1;

public final class PushErrorConfig extends SingleFragmentActivity6 {

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }
    }

    public PushErrorConfig() {
        // Hosts TransactionCheckFragment. The screen title comes from TitleProvider.
        super(TransactionCheckFragment.class, (Function1) TitleProvider.SecurityPush.INSTANCE, 0, 4);
    }
}
