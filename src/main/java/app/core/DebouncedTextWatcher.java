package app.core;

import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DebouncedTextWatcher
implements TextWatcher {
    private Timer timer;

    // Reports the text only after it has stayed unchanged for one second
    @Override
    public final void afterTextChanged(Editable editable) {
        // Each change cancels the pending Timer, so only the last edit within the second fires
        Timer timer = this.timer;
        if (timer != null) {
            timer.cancel();
        }
        this.timer = new Timer();
        this.timer.schedule((TimerTask)new TimerTask(){

            @Override
            public final void run() {
                // Posted to the main thread, which reads the live Editable as it is at that moment
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        DebouncedTextWatcher.this.onDebouncedTextChanged(editable);
                    }
                });
            }
        }, 1000L);
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    public abstract void onDebouncedTextChanged(Editable editable);

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
