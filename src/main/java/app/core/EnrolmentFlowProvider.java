/*
 * Lazy initializer for EnrolmentOtpFragment.enrolmentFlow. Each invoke builds an EnrolmentFlow
 * wired to the fragment's error-dialog and loading presenters, and the fragment's Lazy runs it
 * once.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class EnrolmentFlowProvider extends Lambda<EnrolmentFlow> implements Function0<EnrolmentFlow> {
    final EnrolmentOtpFragment fragment;

    @Override
    public final EnrolmentFlow invoke() {
        return new EnrolmentFlow(this, (ResultHandler) (new ErrorDialogPresenter((Fragment) this.fragment)), (FragmentProvider) (new LoadingPresenter((Fragment) this.fragment)));
    }

    EnrolmentFlowProvider(EnrolmentOtpFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}
