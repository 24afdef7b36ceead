/*
 * Cancel callback of ConsentFragment that asks for confirmation before leaving the consent screen.
 * Invoking it builds a two-button dialog from string resources and shows it over the fragment. One
 * of the two dialog actions is DismissDialogAction, which only closes the dialog. The other,
 * ConsentCancelConfirmAction, closes the dialog and ends the activity as cancelled through
 * ConsentFragment.dismissAndFinish.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

final class ConsentCancelAction extends Lambda implements Function0 {
    final ConsentFragment fragment;

    @Override
    public final Object invoke() {
        showCancelDialog();
        return Unit.INSTANCE;
    }

    /**
     * All texts are read from the application's resources each time the dialog is built, not
     * cached.
     */
    public final void showCancelDialog() {
        ConsentFragment consentFragment = fragment;
        ButtonDialogFactory.Companion dialogFactory = ButtonDialogFactory.Companion;
        String title = App.instance.getString(2131822064);
        Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
        CharSequence titleText = title;
        String message = App.instance.getString(2131823251);
        Intrinsics.checkNotNullExpressionValue(message, "EIApplication.getApplication().getString(res)");
        CharSequence messageText = message;
        Function1<ButtonDialog, Unit> dismissAction = (Function1) DismissDialogAction.INSTANCE;
        String firstButtonLabel = App.instance.getString(2131822048);
        Intrinsics.checkNotNullExpressionValue(firstButtonLabel, "EIApplication.getApplication().getString(res)");
        CharSequence firstButtonText = firstButtonLabel;
        String secondButtonLabel = App.instance.getString(2131822036);
        Intrinsics.checkNotNullExpressionValue(secondButtonLabel, "EIApplication.getApplication().getString(res)");
        // The confirm action receives this instance so it can reach the fragment it must finish.
        ResourceUtils.showDialogFragment(consentFragment,
                (BaseDialog) ButtonDialogFactory.Companion.create(titleText, messageText, firstButtonText,
                        secondButtonLabel, dismissAction,
                        (Function1) new ConsentCancelConfirmAction(this), 0, 64),
                null);
    }

    ConsentCancelAction(ConsentFragment fragment) {
        // Arity 0 matches the Function0 interface this lambda implements.
        super(0);
        this.fragment = fragment;
    }
}
