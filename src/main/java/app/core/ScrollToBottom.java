/*
 * A Runnable that scrolls its ScrollView fully down when run; ScreenFragment posts it after
 * creating the view.
 */
package app.core;

import android.widget.ScrollView;

final class ScrollToBottom implements Runnable {
    private ScrollView scrollView;

    ScrollToBottom(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }
}
