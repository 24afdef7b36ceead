/*
 * A no-argument function handed to the email field as its contact action. Invoking it asks for
 * READ_CONTACTS through RxPermissions and subscribes a ContactPickCallback, which opens the picker
 * once the permission is granted.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PermissionRequester extends Lambda implements Function0 {
    final RibMailFragment mailFragment;

    @Override
    public final Object invoke() {
        requestContacts();
        return Unit.INSTANCE;
    }

    public final void requestContacts() {
        FragmentActivity parentActivity = this.mailFragment.getActivity();
        // A detached fragment has no activity, so the request is skipped silently rather than
        // built on null.
        if (parentActivity != null) {
            Intrinsics.checkExpressionValueIsNotNull(parentActivity, "parentActivity");
            new RxPermissions(parentActivity).requestEach("android.permission.READ_CONTACTS").subscribe(new ContactPickCallback(parentActivity, this));
        }

    }

    PermissionRequester(RibMailFragment mailFragment) {
        super(0);
        this.mailFragment = mailFragment;
    }
}
