package app.core;

import com.google.android.material.textfield.TextInputLayout;

import java.util.TimerTask;

/**
 * Enables hint animation once when run, on the Timer's thread
 */
public final class HintAnimationTask
extends TimerTask {
    private TextInputLayout layout;

    HintAnimationTask(TextInputLayout textInputLayout) {
        this.layout = textInputLayout;
    }

    @Override
    public final void run() {
        this.layout.setHintAnimationEnabled(true);
    }
}
