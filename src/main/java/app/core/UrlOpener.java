/*
 * A two-argument function bound to a TransactionCheckFragment. Given a non-null activity and
 * SpidLink, it builds a SpidActivity intent from them and starts it from the fragment, returning
 * Unit.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class UrlOpener extends Lambda implements Function2 {
    final TransactionCheckFragment fragment;

    UrlOpener(TransactionCheckFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object activity, Object url) {
        invoke((FragmentActivity) activity, (SpidLink) url);
        return Unit.INSTANCE;
    }

    public final void invoke(FragmentActivity activity, SpidLink url) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(url, "url");
        TransactionCheckFragment transactionCheckFragment = this.fragment;
        SpidActivity.Companion companion = SpidActivity.Companion;
        // The four nulls and 60 are passed to createIntent as they stand. The activity serves only
        // to build the intent, while the fragment starts it.
        transactionCheckFragment.startActivity(SpidActivity.Companion.createIntent(activity, url, null, null, null, null, 60));
    }
}
