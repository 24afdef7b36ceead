/*
 * Supplies the fixed title "Comptes" for the account screen. AccountFragment passes the shared
 * INSTANCE to its base as the title function, which calls invoke with the hosting activity.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class AccountFragmentTitleProvider extends Lambda<String> implements Function1<SingleFragmentActivity6, String> {
    public static final AccountFragmentTitleProvider INSTANCE = new AccountFragmentTitleProvider();

    AccountFragmentTitleProvider() {
        super(1);
    }

    @Override
    public final String invoke(SingleFragmentActivity6 it) {
        Intrinsics.checkParameterIsNotNull(it, "it");
        // This check is made on a literal, so it never fails. The activity is used only for the
        // null check above.
        Intrinsics.checkExpressionValueIsNotNull("Comptes", "it.getString(R.string.tab_account)");
        return "Comptes";
    }
}
