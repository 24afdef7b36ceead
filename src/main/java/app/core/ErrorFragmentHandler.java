/*
 * An error controller that builds a CompactErrorFragment instead of a dialog, carrying the error
 * in its arguments and the controller's retry action on the instance.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.io.Serializable;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public class ErrorFragmentHandler extends ErrorDialogController {
    @Override
    public ErrorFragment createErrorDialog(ReactiveStreamError error,
                Function1<? super ReactiveStreamError, String> messageProvider) {
        Function1<ReactiveStreamError, Unit> action = this.action;
        Bundle bundle = new Bundle();
        // The cast requires the error object to be Serializable, or a ClassCastException is
        // thrown.
        Serializable serializable = (Serializable) error;
        bundle.putSerializable("EXTRA_ERROR", serializable);
        // The bundle becomes the fragment's arguments, which hold the error under EXTRA_ERROR, and
        // the fragment is created with the application context.
        ErrorFragment fragment = (CompactErrorFragment) Fragment.instantiate((Context) App.application,
                CompactErrorFragment.class.getName(), bundle);
        // The retry action is set on the instance directly and is not part of the argument bundle.
        fragment.retryAction = action;
        return fragment; }

    public ErrorFragmentHandler(Fragment frag, Function1<? super ReactiveStreamError, Unit> action) {
        super(frag, action);
    }
}
