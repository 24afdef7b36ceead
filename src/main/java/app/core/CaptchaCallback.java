/*
 * Receives the captcha stream's events for CaptchaActivity and turns them into that activity's
 * result. The subscription arrives through onResult(Disposable) and is stored on the activity. A
 * success finishes the activity with RESULT_OK and the token. deliver sees every result and tracks
 * whether loading is in progress; on an error it shows a message dialog whose dismissal closes the
 * activity.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.creatis_prod.bad.R;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;

public final class CaptchaCallback extends StreamHandler {
    final CaptchaActivity captchaActivity;

    /**
     * The null first argument and the loading handler go to StreamHandler; the activity is kept so
     * its result and fields can be set.
     */
    CaptchaCallback(CaptchaActivity captchaActivity, LoadingHandler loadingHandler) {
        super(null, loadingHandler);
        this.captchaActivity = captchaActivity;
    }

    @Override
    public final void onResult(Disposable disposable) {
        CaptchaActivity.setDisposable(captchaActivity, disposable);
    }

    @Override
    public final void onResult(EntityId streamEntry, ReactiveStreamSuccess result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        // Only a String response is used as the token; any other type becomes null, and the result
        // is still RESULT_OK. For example, a response "abc" puts EXTRA_CAPTCHA_TOKEN="abc" in the
        // result intent, while an Integer response puts a null token.
        Object response = result.getResponse();
        if (!(response instanceof String)) {
            response = null;
        }
        String captchaToken = (String) response;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        Intrinsics.checkNotNullParameter(bundle, "$this$withStringExtra");
        Intrinsics.checkNotNullParameter("EXTRA_CAPTCHA_TOKEN", "key");
        bundle.putString("EXTRA_CAPTCHA_TOKEN", captchaToken);
        intent.putExtras(bundle);
        captchaActivity.setResult(Activity.RESULT_OK, intent);
        captchaActivity.finish();
    }

    @Override
    public final void deliver(EntityId streamEntry, BaseResult result) {
        Intrinsics.checkNotNullParameter(streamEntry, "streamEntry");
        Intrinsics.checkNotNullParameter(result, "result");
        super.deliver(streamEntry, result);
        // Any result that is not a LoadingResult clears finishOnResume, so only a resume during
        // loading makes CaptchaActivity cancel itself.
        CaptchaActivity.setFinishOnResume(captchaActivity, result instanceof LoadingResult);
        if (result instanceof ReactiveStreamError) {
            FragmentErrorHelper.Companion errorHelper = FragmentErrorHelper.Companion;
            String errorMessage = FragmentErrorHelper.Companion.getErrorMessage((ReactiveStreamError) result);
            FragmentNavigator.getRegistryEntry();
            MessageDialog messageDialog = MessageDialog.create("Erreur", errorMessage, "Valider", R.layout.re_dialog_error);
            Intrinsics.checkNotNullExpressionValue(messageDialog, "dialog");
            // Dismissing the error dialog finishes the activity without setting a result here.
            messageDialog.dismissListener = (DismissListener) new CaptchaErrorListener(this);
            messageDialog.show(captchaActivity.getSupportFragmentManager(), "");
            CaptchaActivity activity = captchaActivity;
            // The stream is disposed after an error so it delivers nothing more while the dialog
            // is showing; clearing the flag keeps onResume from finishing the activity under the
            // dialog.
            Disposable disposable = activity.disposable;
            if (disposable != null) {
                disposable.dispose();
            }
            activity.finishOnResume = false;
        }
    }
}
