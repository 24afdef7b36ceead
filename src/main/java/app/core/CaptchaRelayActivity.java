/*
 * Sits between a caller and CaptchaActivity, making sure captcha consent exists before the captcha
 * runs and passing the captcha's result back. onCreate goes straight to the captcha with request
 * 105 when consent is stored. Otherwise it opens the consent screen with request 106.
 * onActivityResult turns an accepted 106 into a captcha launch, then forwards the 105 outcome and
 * finishes with it. Each step uses the same fade transition.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public final class CaptchaRelayActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion((byte) 0);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CaptchaActivity.Companion captchaCompanion = CaptchaActivity.Companion;
        // Without the user's captcha consent, the consent screen comes first (request 106).
        if (new CaptchaConsentPreference().getValue()) CaptchaActivity.Companion.launch((AppCompatActivity) this, (Context) this);
        else startActivityForResult(new Intent(this, ConsentActivity.FullScreen.class), 106);
        // Applied right after starting either screen, so the switch uses the fade pair instead of
        // the default transition.
        overridePendingTransition(R.anim.security_fade_in, R.anim.security_fade_out);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        CaptchaActivity.Companion captchaCompanion = CaptchaActivity.Companion;
        boolean matched = true;
        // matched is always true, so each test reduces to a plain request-code comparison. A
        // captcha RESULT_OK is forwarded with its intent, so the caller receives
        // EXTRA_CAPTCHA_TOKEN; any other code becomes RESULT_CANCELED.
        if (requestCode == 105 ? matched : false) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
            } else {
                setResult(Activity.RESULT_CANCELED);
            }
            finish();
        } else {
            ConsentActivity.Companion consentCompanion = ConsentActivity.Companion;
            if (requestCode == 106 ? matched : false) {
                // With consent accepted, the captcha starts now and this activity stays open to
                // relay its 105 result; any other consent outcome ends the flow as cancelled.
                if (resultCode == Activity.RESULT_OK) {
                    CaptchaActivity.Companion captchaCompanion2 = CaptchaActivity.Companion;
                    CaptchaActivity.Companion.launch((AppCompatActivity) this, (Context) this);
                } else {
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                }
            } else {
                // Codes other than 105 and 106 are left to the default handling.
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        overridePendingTransition(R.anim.security_fade_in, R.anim.security_fade_out);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
