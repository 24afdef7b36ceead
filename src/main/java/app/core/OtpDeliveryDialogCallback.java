/*
 * Callback given to the postal-mail confirm dialog. It ignores the dialog and calls
 * EnrolmentOtpFragment.sendCancelRequest with the owning OtpDeliveryAction's fragment and
 * DeliveryOptions, and EnrolmentFlow handles the response.
 */
package app.core;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class OtpDeliveryDialogCallback extends Lambda implements Function1 {
    final OtpDeliveryAction action;

    @Override
    public final Object invoke(Object dialog) {
        invoke((ButtonDialog) dialog);
        return Unit.INSTANCE;
    }

    public final void invoke(ButtonDialog dialog) {
        EnrolmentOtpFragment.sendCancelRequest(this.action.fragment, this.action.otpDeliveringResult);
    }

    OtpDeliveryDialogCallback(OtpDeliveryAction action) {
        super(1);
        this.action = action;
    }
}
