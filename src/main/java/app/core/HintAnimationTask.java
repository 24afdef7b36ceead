package app.core;

import com.google.android.material.textfield.TextInputLayout;

import java.util.TimerTask;

/**
 * Runs once, posted to the layout's view, and turns on hint animation for the layout.
 */
final class HintAnimationTask extends TimerTask {
    private TextInputLayout layout;

    HintAnimationTask(final TextInputLayout layout) {
        super();
        this.layout = layout;
    }

    @Override
    public final void run() {
        this.layout.setHintAnimationEnabled(true);
    }
}
