/*
 * Hosts a captcha run as a reactive stream and returns its outcome to the activity that launched
 * it. onCreate subscribes the shared captcha stream with a CaptchaCallback. That callback stores
 * the subscription in disposable and sets finishOnResume through the two static setters.
 * Companion.launch starts the activity for result with request code 105. When the activity returns
 * to the foreground while finishOnResume is set, onResume disposes the subscription and finishes
 * as cancelled.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.disposables.Disposable;

public final class CaptchaActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion((byte) 0);
    /**
     * True only while the most recent result delivered to CaptchaCallback was a LoadingResult;
     * onResume reads and clears it.
     */
    boolean finishOnResume;
    /**
     * Subscription handed over by CaptchaCallback; it is null until the stream reports it, so
     * every dispose call checks for null first.
     */
    Disposable disposable;

    public static final void setFinishOnResume(CaptchaActivity activity, boolean finishOnResume) {
        activity.finishOnResume = finishOnResume;
    }

    public static final void setDisposable(CaptchaActivity activity, Disposable disposable) {
        activity.disposable = disposable;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HotStreamCache cache = HotStreamCache.INSTANCE;
        new LoginRepositoryHelper();
        LoadingHandler dialogLoadingPresenter = (LoadingHandler) new DialogLoadingPresenter((FragmentActivity) this);
        HotStreamCache.subscribe(LoginRepositoryHelper.captchaStream(),
                (ResultSink) new CaptchaCallback(this, dialogLoadingPresenter));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resuming mid-load abandons the captcha: the subscription is disposed so no late result
        // reaches the finishing activity, the flag is reset, and the caller gets RESULT_CANCELED.
        if (finishOnResume) {
            Disposable currentDisposable = disposable;
            if (currentDisposable != null) {
                currentDisposable.dispose();
            }
            finishOnResume = false;
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }

        public static void launch(AppCompatActivity activity, Context context) {
            Intrinsics.checkNotNullParameter(activity, "activity");
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent = new Intent(context, CaptchaActivity.class);
            // Request code 105 is the value CaptchaRelayActivity.onActivityResult matches to
            // forward the captcha outcome.
            ActivityCompat.startActivityForResult((Activity) activity, intent, 105, null);
        }
    }
}
