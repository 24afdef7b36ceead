/*
 * Adapts the account sheet's result step to a two-argument Kotlin function. The untyped invoke
 * casts its arguments and calls the typed overload, which sets RESULT_OK with an intent whose
 * "action" extra is the listener's operation type.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class SetResultAction extends Lambda implements Function2 {

    final AccountBottomSheet.AccountActionClickListener listener;

    @Override
    public final Object invoke(Object activity, Object account) {
        invoke((FragmentActivity) activity, (FundingAccount) account);
        return Unit.INSTANCE;
    }

    public final void invoke(FragmentActivity context, FundingAccount it) {
        Intent intent = new Intent();
        intent.putExtra("action", (Serializable) listener.action);
        context.setResult(Activity.RESULT_OK, intent);
    }

    SetResultAction(AccountBottomSheet.AccountActionClickListener accountClickListener) {
        // The arity passed to Lambda is 2, matching Function2.
        super(2);
        this.listener = accountClickListener;
    }
}
