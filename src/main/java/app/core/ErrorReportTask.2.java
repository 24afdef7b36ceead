package app.core;

import org.acra.ACRA;
import org.acra.ErrorReporter;

/**
 * Reports a caught IllegalStateException and its message as a silent ACRA error, run on whatever
 * thread executes it.
 */
public final class ErrorReportTask implements Runnable {
    private IllegalStateException exception;
    private String message;

    @Override
    public void run() {
        ErrorReporter errorReporter = ACRA.getErrorReporter();
        SilentExceptionReporter.handleSilentException(errorReporter, (Throwable)this.exception, ReportLevel.ERROR, this.message);
    }

    public ErrorReportTask(IllegalStateException exception, String message) {
        this.exception = exception;
        this.message = message;
    }
}
