package app.core;

import java.util.TimerTask;

/**
 * Runs on the Timer's thread and only raises the app's timeoutFlag.
 */
public final class PauseTimerTask extends TimerTask {
    private App app;

    public PauseTimerTask(App myApp) {
        super();
        this.app = myApp;
    }

    public final void run() {
        this.app.timeoutFlag = true;
    }
}
