/*
 * Runnable that passes an IllegalStateException and a message to SilentExceptionReporter at ERROR
 * level, using ACRA's error reporter. OtpDeliveryAction starts it on a new thread when its confirm
 * dialog cannot be shown.
 */
package app.core;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import kotlin.jvm.internal.Intrinsics;

public final class ErrorReportTask implements Runnable {
    private IllegalStateException exception;
    private String message;

    @Override
    public final void run() {
        ErrorReporter errorReporter = ACRA.getErrorReporter();
        Intrinsics.checkNotNullExpressionValue(errorReporter, "ACRA.getErrorReporter()");
        SilentExceptionReporter.handleSilentException(errorReporter, (Throwable)this.exception, ReportLevel.ERROR, this.message);
    }

    public ErrorReportTask(IllegalStateException exception, String message) {
        this.exception = exception;
        this.message = message;
    }
}
