/*
 * Bridges a push subscription request to a screen hosted by SingleFragmentActivity6 and relays
 * that screen's result as its own. The push information is read lazily from the launching intent,
 * once, in onCreate. When it is present, the tutorial texts, the information itself and an
 * already-enrolled flag are packed into the hosted screen's arguments. When it is absent, the
 * activity ends through SpidResultHelper.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.core.EnrollmentConfig.EnrollmentResult;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.LazyKt;
import kotlin.Unit;

/**
 * Opens the push subscription screen (PushEnrollFragment) with the push information of the
 * launching intent and its tutorial's texts, and finishes with that screen's result. Without push
 * information it finishes at once with NOT_ENROLLED.
 */
public final class PushInformationActivity extends AppCompatActivity {
    public static final Companion factory = new Companion((byte) 0);
    /**
     * Lazy holder of the intent's EnrollmentConfig; it is null when the extra is missing or of
     * another type.
     */
    private final kotlin.Lazy<EnrollmentConfig> pushInformation;

    public PushInformationActivity() {
        // reads the push information passed in the launching intent
        final class PushInformationInitializer extends Lambda<EnrollmentConfig> implements Function0<EnrollmentConfig> {
            @Override
            public final EnrollmentConfig invoke() {
                Serializable serializableExtra = PushInformationActivity.this.getIntent().getSerializableExtra("PUSH_INFORMATION_EXTRA");
                return (EnrollmentConfig) (!(serializableExtra instanceof EnrollmentConfig) ? null : serializableExtra);
            }

            PushInformationInitializer() {
                super(0);
            }
        }
        Function0 initializer = new PushInformationInitializer();
        Intrinsics.checkParameterIsNotNull(initializer, "initializer");
        pushInformation = LazyKt.lazy(initializer);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The action bar is hidden so that only the hosted screen's own layout shows.
            supportActionBar.hide();
        }
        Activity $this$onCreate_u24lambda_u2d0 = this;
        EnrollmentConfig config = pushInformation.getValue();
        if (config != null) {
            // On recreation the child screen has already been started and its result will still
            // arrive, so it is not launched a second time.
            if (savedInstanceState == null) {
                // A config without a tutorial falls back to a default Tutorial, so the texts
                // passed below are never read from null.
                Tutorial tutorial = config.getTutorial() != null ? config.getTutorial() : new Tutorial();
                Bundle arguments = OptInFragment.OptInArgs.create(tutorial.getTitle(), tutorial.getText(), null,
                        tutorial.getAcceptButton(), tutorial.getDeclineButton(), 0, 0, null, false, 0);
                arguments.putSerializable("PUSH_INFORMATION_EXTRA", config);
                // a push token kept after an earlier subscription: notifications are on on this phone
                arguments.putBoolean("PUSH_ALREADY_ENROLLED_EXTRA", UserPreferences.getForUser("PUSH_TOKEN_NOMO",
                        com.google.gson.reflect.TypeToken.get(String.class), null, SessionManager.getSessionInfo() != null ? SessionManager.getSessionInfo().getUniqueId() : null) != null);
                // Request code 1; onActivityResult does not check it, since this is the only
                // request this activity makes.
                startActivityForResult(SingleFragmentActivity6.createIntent(this, TransactionStringReader.class, null, null, arguments), 1);
            }
            // Returning here keeps the NOT_ENROLLED path below for the case with no push
            // information only.
            return;
        }
        EnrollmentResult result = EnrollmentResult.NOT_ENROLLED;
        SpidResultHelper.Companion spidResultHelper = SpidResultHelper.Companion;
        // Ends the activity with NOT_ENROLLED and no response.
        SpidResultHelper.Companion.finishWithResponse($this$onCreate_u24lambda_u2d0, result, null);
        Unit unitSingleton = Unit.INSTANCE;
    }

    /** The subscription screen's result (an EnrollmentResult code and its SPID response) is this screen's. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
