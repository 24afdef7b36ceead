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
 * Finishes at once with NOT_ENROLLED, whatever the launching intent holds.
 */
public final class PushInformationActivity extends AppCompatActivity {
    public static final Companion factory = new Companion((byte) 0);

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
        LazyKt.lazy(initializer);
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
        // getSupportActionBar is null when the theme has no action bar.
        if (supportActionBar != null) {
            supportActionBar.hide();
        }
        Activity $this$onCreate_u24lambda_u2d0 = this;
        EnrollmentResult result = EnrollmentResult.NOT_ENROLLED;
        SpidResultHelper.Companion spidResultHelper = SpidResultHelper.Companion;
        // Reports NOT_ENROLLED with no extra payload, on this activity.
        SpidResultHelper.Companion.finishWithResponse($this$onCreate_u24lambda_u2d0, result, null);
        Unit unitSingleton = Unit.INSTANCE;
    }
}
