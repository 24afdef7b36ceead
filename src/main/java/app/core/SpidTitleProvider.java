/*
 * Supplies SpidActivity's title by reading the title extra from the activity's intent, and gives
 * an empty string when the extra is absent.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SpidTitleProvider extends Lambda<CharSequence> implements Function1<SingleFragmentActivity6, CharSequence> {

    public static final SpidTitleProvider INSTANCE = new SpidTitleProvider();

    @Override
    public final CharSequence invoke(SingleFragmentActivity6 singleFragmentActivity) {
        SingleFragmentActivity6 it = singleFragmentActivity;
        Intrinsics.checkParameterIsNotNull(it, "it");
        String title = it.getIntent().getStringExtra("com.e_i.bad.controls.spid.BadSpidLoadingActivity.ACTIVITY_TITLE");
        return (CharSequence) (title == null ? "" : title);
    }

    SpidTitleProvider() {
        // 1 is the function's arity, as Kotlin's Lambda expects.
        super(1);
    }
}
