/*
 * Error dialog controller that picks the error screen from the error's return code. Code 20001
 * gets a NetworkPushErrorFragment with this handler's title. Codes 20002 and 20003 share an
 * ErrorToolbarFragment with a fixed title from resources, and any other code falls back to a plain
 * ErrorFragment. All three receive the stored action and the message function; the shorter
 * constructor fills the title from a string resource.
 */
package app.core;

import androidx.fragment.app.Fragment;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ReturnCodeErrorHandler extends ErrorDialogController {
    /**
     * Used only by the 20001 branch; the other branches ignore it.
     */
    private final String title;

    public ReturnCodeErrorHandler(Fragment fragment, Function1<? super ReactiveStreamError, Unit> action, Function1<? super ReactiveStreamError, String> function1, String title) {
        super(fragment, action, function1);
        Intrinsics.checkNotNullParameter(fragment, "fragment");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(title, "title");
        this.title = title;
    }

    public ReturnCodeErrorHandler(Fragment fragment, Function1 action, Function1 function1) {
        this(fragment, action, function1, App.instance.getString(2131823796));
    }

    @Override
    public final ErrorFragment createErrorDialog(ReactiveStreamError error, Function1<? super ReactiveStreamError, String> function1) {
        ErrorFragment c;
        Intrinsics.checkNotNullParameter(error, "error");
        if (error.getReturnCode() == 20001) {
            NetworkPushErrorFragment.Companion companion = NetworkPushErrorFragment.Companion;
            String title = this.title;
            Function1<ReactiveStreamError, Unit> action = this.action;
            Intrinsics.checkNotNullParameter(title, "title");
            Intrinsics.checkNotNullParameter(error, "error");
            Intrinsics.checkNotNullParameter(action, "action");
            PushErrorFragment.Companion pushErrorCompanion = PushErrorFragment.Companion;
            new SecurityRepository();
            // The secondary button title is supplied only when mobile confirmation is not
            // required; otherwise null is passed in its place.
            String secondaryActionTitle = !new SecurityRepository().isMobileConfirmationRequired() ? App.instance.getString(2131821976) : null;
            c = pushErrorCompanion.newInstance(NetworkPushErrorFragment.class, title, error, action, function1, secondaryActionTitle);
        } else if (error.getReturnCode() == 20002 || error.getReturnCode() == 20003) {
            ErrorToolbarFragment.Companion companion2 = ErrorToolbarFragment.Companion;
            Function1<ReactiveStreamError, Unit> action2 = this.action;
            Intrinsics.checkNotNullParameter(error, "error");
            Intrinsics.checkNotNullParameter(action2, "action");
            PushErrorFragment.Companion pushErrorCompanion2 = PushErrorFragment.Companion;
            String title = App.instance.getString(2131823799);
            Intrinsics.checkNotNullExpressionValue(title, "EIApplication.getApplication().getString(res)");
            // Unlike the 20001 branch, this branch always supplies the secondary action title.
            String secondaryActionTitle = App.instance.getString(2131821976);
            Intrinsics.checkNotNullExpressionValue(secondaryActionTitle, "EIApplication.getApplication().getString(res)");
            c = pushErrorCompanion2.newInstance(ErrorToolbarFragment.class, title, error, action2, function1, secondaryActionTitle);
        } else {
            // Other codes get no title and no secondary action; only the error, the action and the
            // message function are passed.
            c = ErrorFragment.Companion.newInstance(error, this.action, function1);
        }
        return c;
    }
}
