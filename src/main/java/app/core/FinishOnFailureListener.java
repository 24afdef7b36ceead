/*
 * Rx consumer that casts each result to PermissionResult and finishes the stored activity when the
 * permission was not granted.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;
import io.reactivex.functions.Consumer;

final class FinishOnFailureListener<T> implements Consumer {
    private FragmentActivity activity;

    @Override
    public final void accept(final Object result) {
        // A granted result does nothing; a result of another type fails the cast.
        if (!((PermissionResult) result).granted) {
            this.activity.finish();
        }
    }

    FinishOnFailureListener(final FragmentActivity activity) {
        this.activity = activity;
    }
}
