/*
 * Reports the outcome of a fingerprint prompt back to the TransactionCheckFragment given at
 * construction. A cancel resumes the transaction through proceedWithAuthMode, passing the PIN
 * field's current value (null when there is no field) and AuthMode.BIOMETRICS. An error and a
 * failure both take the same path, proceedAfterPermission, and use the exception only for its
 * non-null check.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class BiometricCallback extends BaseFingerprintPrompt {
    private TransactionCheckFragment fragment;

    BiometricCallback(TransactionCheckFragment fragment, ResultCallback resultCallback) {
        super(resultCallback);
        this.fragment = fragment;
    }

    @Override
    public final void onCancel() {
        TransactionCheckFragment transactionCheckFragment = this.fragment;
        FormField pinField = TransactionCheckFragment.getPinField(transactionCheckFragment);
        TransactionCheckFragment.proceedWithAuthMode(transactionCheckFragment, pinField != null ? pinField.getValue() : null, AuthMode.BIOMETRICS);
    }

    @Override
    public final void onError(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        TransactionCheckFragment.proceedAfterPermission(this.fragment);
    }

    @Override
    public final void onFailure(Exception e) {
        Intrinsics.checkNotNullParameter(e, "e");
        TransactionCheckFragment.proceedAfterPermission(this.fragment);
    }
}
