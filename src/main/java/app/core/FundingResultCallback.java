/*
 * Success handler for a funding submission. It hides loading, and when the response is a
 * GenericResponse with a non-null returnMessage, it opens a ReConfirmActivity that shows that
 * message with an OK action and ConfirmationFragment. After that it finishes the host activity
 * whether or not a message was shown.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.creatis_prod.bad.R;

import kotlin.Unit;

public final class FundingResultCallback extends StreamHandler {
    private FundingCallbacks callbacks;

    FundingResultCallback(FundingCallbacks callbacks, ResultHandler resultHandler, LoadingHandler loadingHandler) {
        super(resultHandler, loadingHandler);
        this.callbacks = callbacks;
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        LoadingPresenter.dismissLoading(new LoadingPresenter(callbacks.fragment));
        Object response = result.getResponse();
        // Any other response type becomes null here, so no confirmation opens, but the activity
        // still finishes below.
        GenericResponse genericResponse = (GenericResponse) (!(response instanceof GenericResponse) ? null : response);
        if (genericResponse != null) {
            String msg = genericResponse.returnMessage;
            if (msg != null) {
                Fragment fragment = callbacks.fragment;
                Context context = callbacks.fragment.getContext();
                String title = callbacks.fragment.getString(2131822067);
                // The confirmation is started before finish is called, so it is launched from the
                // activity that is about to close. The last argument is a no-op action that
                // returns Unit.
                fragment.startActivity(ReConfirmActivity.createIntent(
                        context, "", title,
                        msg, context.getString(R.string.commun_action_ok), null,
                        true, ConfirmationFragment.class, null, (kotlin.jvm.functions.Function0<Unit> & java.io.Serializable) () -> Unit.INSTANCE));
            }
        }

        // getActivity returns null once the fragment is detached, and in that case nothing is
        // finished.
        Activity activity = callbacks.fragment.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
