/*
 * Runnable that forwards a captured IllegalStateException and its message to ACRA as a silent
 * ERROR-level report. showDialogFragment starts it on its own thread when showing a dialog fails.
 * The message is passed on as given, with no fallback.
 */
package app.core;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import kotlin.jvm.internal.Intrinsics;

public final class StateExceptionReportTask implements Runnable {

    private String message;
    private IllegalStateException exception;

    @Override
    public final void run() {
        ErrorReporter errorReporter = ACRA.getErrorReporter();
        Intrinsics.checkNotNullExpressionValue(errorReporter, "ACRA.getErrorReporter()");
        SilentExceptionReporter.handleSilentException(errorReporter, (Throwable)exception, ReportLevel.ERROR, message);
    }

    public StateExceptionReportTask(IllegalStateException illegalStateException, String message) {
        exception = illegalStateException;
        this.message = message;
    }
}
