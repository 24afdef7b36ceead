/*
 * Handles results of the send-mail stream. Errors and loading state go to the handlers passed to
 * the StreamHandler base. A success shows a long toast confirming that the mail was sent, then
 * closes the hosting activity.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.creatis_prod.bad.R;

import kotlin.jvm.internal.Intrinsics;

public final class RequestPresenter extends StreamHandler {
    private RibMailFragment fragment;

    @Override
    public void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkParameterIsNotNull(streamEntry, "streamEntry");
        Intrinsics.checkParameterIsNotNull(result, "result");
        FragmentActivity activity = this.fragment.getActivity();
        if (activity != null) {
            CharSequence message = (CharSequence)ResourceUtils.getStringSafely(this.fragment, R.string.mail_response_sent);
            Toast.makeText((Context)activity, message, Toast.LENGTH_LONG).show();
            // The activity is looked up again before finishing. If the fragment has detached in
            // the meantime, the toast is still shown but nothing is finished.
            Activity currentActivity = this.fragment.getActivity();
            if (currentActivity != null) {
                currentActivity.finish();
            }

        }
    }

    RequestPresenter(RibMailFragment fragment, ResultHandler errorHandler, LoadingHandler loadingHandler) {
        super(errorHandler, loadingHandler);
        this.fragment = fragment;
    }
}
