package com.e_i.bad.controls.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.creatis_prod.bad.R;

import app.core.LoadingDialog;
import app.core.LogoScreenActivity;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * The launcher: shows the logo, then runs the start flow once the screen is up. The default flow
 * opens the identification screen and hands it the logo position, so that its logo slides on from
 * where it stands here. Subclasses run their own flow.
 */
public class StartActivity extends AppCompatActivity {
    // Where the logo stands on this screen; null when the layout has no logo.
    public final Lazy logoYPosition;
    // The position handed over by the screen that opened this one; null when there is none.
    public final Lazy initialLogoYPosition;
    // Set on creation and on each new intent: the flow runs at the next resume, after the
    // subclass has read the intent.
    private boolean flowPending;
    private LoadingDialog loadingDialog;

    public StartActivity() {
        logoYPosition = LazyKt.lazy(new LogoPositionProvider());
        initialLogoYPosition = LazyKt.lazy(new InitialLogoPositionProvider());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.re_activity_start);
        flowPending = true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        flowPending = true;
    }

    // Posted, so that the flow starts once the screen is laid out and the logo has its place.
    @Override
    public void onResume() {
        super.onResume();
        if (flowPending) {
            flowPending = false;
            getWindow().getDecorView().post(new FlowStarter());
        }
    }

    /**
     * Opens the identification screen in place of this one.
     */
    public void startFlow() {
        Float logoY = (Float) logoYPosition.getValue();
        startActivity(LogoScreenActivity.Companion.createIntent(this, logoY, null, null, null));
        overridePendingTransition(0, 0);
        finish();
    }

    // Shows the modal wait dialog; a dialog already shown is kept.
    public final void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create("Veuillez patienter\u2026", R.layout.re_dialog_loading);
            loadingDialog.cancelable = false;
            loadingDialog.show(getSupportFragmentManager(), "loading");
        }
    }

    /**
     * Whether back leaves this screen while the flow runs.
     */
    public boolean isBackNavigationAllowed() {
        return true;
    }

    @Override
    public void onBackPressed() {
        if (isBackNavigationAllowed()) {
            super.onBackPressed();
        }
    }

    private final class FlowStarter implements Runnable {
        @Override
        public void run() {
            if (!isFinishing()) {
                startFlow();
            }
        }
    }

    private final class LogoPositionProvider implements Function0<Float> {
        @Override
        public Float invoke() {
            View logoHolder = findViewById(R.id.logo_holder);
            return logoHolder != null ? logoHolder.getY() : null;
        }
    }

    private final class InitialLogoPositionProvider implements Function0<Float> {
        @Override
        public Float invoke() {
            Intent intent = getIntent();
            if (intent == null || !intent.hasExtra("EXTRA_PREVIOUS_LOGO_Y_POS")) {
                return null;
            }
            return intent.getFloatExtra("EXTRA_PREVIOUS_LOGO_Y_POS", -1.0f);
        }
    }
}
