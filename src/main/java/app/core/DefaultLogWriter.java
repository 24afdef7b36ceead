/*
 * Info and error messages are forwarded to Log.i and Log.e under one fixed tag.
 */
package app.core;

import android.util.Log;

/**
 * Writes Logger's messages to the Android log.
 */
final class DefaultLogWriter implements LogWriter {
    private static final String TAG = "app.core";

    @Override
    public final void info(String message) {
        // String.valueOf turns a null message into the text "null".
        Log.i(TAG, String.valueOf(message));
    }

    @Override
    public final void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
