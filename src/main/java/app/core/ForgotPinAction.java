/*
 * Handles the forgot-PIN choice for a TransactionCheckFragment. It always shows the forgot-PIN
 * message first. It then picks one of three outcomes from the fragment's unique id: a confirm
 * dialog whose confirm step runs ShowDialogAction, the PIN modification screen in forgotten-PIN
 * mode, or a deleted-certificate message dialog.
 */
package app.core;

import android.content.Context;

import com.creatis_prod.bad.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ForgotPinAction extends Lambda implements Function0 {
    final TransactionCheckFragment fragment;

    ForgotPinAction(TransactionCheckFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        handleForgotPin();
        return Unit.INSTANCE;
    }

    public final void handleForgotPin() {
        String uniqueId = TransactionCheckFragment.getUniqueId(this.fragment);
        // isUniqueIdEmpty is true for a null id and for an empty id alike. It is computed before
        // the branches and decides only between the last two outcomes.
        CharSequence charSequence = (uniqueId == null || uniqueId.length() == 0) ? null : uniqueId;
        boolean isUniqueIdEmpty = charSequence == null || charSequence.length() == 0;
        SecretKeyManager.KeyStoreHelper.showMessage(R.string.security_push_forgot_pin_title, R.string.security_push_forgot_pin_message, TransactionCheckFragment.getPushContent(this.fragment), TransactionCheckFragment.getPushTitle(this.fragment));
        SecurityRepository.Companion helpers = SecurityRepository.Companion;
        String uniqueId2 = TransactionCheckFragment.getUniqueId(this.fragment);
        // The confirm dialog needs all four conditions: a non-null id, an enrolment id that exists
        // and is not "-1", a stored key, and migration to mobile confirmation. For example, an id
        // with a stored key but enrolment id "-1" falls through to the PIN modification screen.
        if (uniqueId2 != null && SecurityUtils.getEnrolmentId(uniqueId2) != null && !SecurityUtils.getEnrolmentId(uniqueId2).equals("-1") && SecurityUtils.hasStoredKey(uniqueId2) && SecurityRepository.Companion.hasMigratedToMobileConfirmation(uniqueId2)) {
            UserAccount foundUser = SecretKeyManager.KeyStoreHelper.findUserByUniqueId(TransactionCheckFragment.getUniqueId(this.fragment));
            SecretKeyManager.KeyStoreHelper.showConfirmDialog(this.fragment.getActivity(), foundUser, R.string.security_push_forgot_pin_message, TransactionCheckFragment.getPushContent(this.fragment), TransactionCheckFragment.getPushTitle(this.fragment), new ShowDialogAction(this), null);
            return;
        }
        if (!isUniqueIdEmpty) {
            TransactionCheckFragment transactionCheckFragment = this.fragment;
            PinCodeModificationActivity.Companion companion = PinCodeModificationActivity.Companion;
            Context context = this.fragment.getContext();
            String uniqueId3 = TransactionCheckFragment.getUniqueId(this.fragment);
            Intrinsics.checkNotNullParameter(context, "context");
            transactionCheckFragment.startActivity(PinCodeModificationActivity.Companion.newIntent(context, uniqueId3, PinCodeAction.UPDATE_FORGOTTEN_PIN_CODE));
            return;
        }
        // This is reached only when the id is null or empty, so no PIN flow can start and a
        // message dialog is shown instead.
        TransactionCheckFragment transactionCheckFragment2 = this.fragment;
        ResourceUtils.showDialogFragment(transactionCheckFragment2, DialogHelper.createMessageDialog(null, this.fragment.getString(R.string.security_error_deleted_cert), null, null), null);
    }
}
