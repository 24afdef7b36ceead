/*
 * Runnable that sends a handled exception to ACRA as a silent ERROR-level report. When no message
 * was supplied, the exception's own message is read through reflection, with an empty string used
 * if that is null. Any failure is rethrown unchecked through sneakyThrow.
 */
package app.core;

import java.lang.reflect.Method;

import org.acra.ACRA;
import org.acra.ErrorReporter;
import kotlin.jvm.internal.Intrinsics;

public final class ExceptionReportTask implements Runnable {
    private String message;
    private Exception exception;

    @Override
    public final void run() {
        try {
            ErrorReporter errorReporter = ACRA.getErrorReporter();
            Intrinsics.checkNotNullExpressionValue(errorReporter, "ACRA.getErrorReporter()");
            Throwable throwable = (Throwable) exception;
            ReportLevel level = ReportLevel.ERROR;
            String message = this.message;
            // A supplied message wins over the exception's own message, even when the supplied
            // message is empty.
            if (message == null) {
                Exception exception = this.exception;
                // Reflective call; a wrapped failure is rethrown as its cause
                try {
                    Method getMessage = java.lang.Exception.class.getMethod("getMessage", new Class[]{});
                    message = (String) getMessage.invoke(exception, new Object[]{});
                } catch (Throwable e) {
                    Throwable cause = e.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw e;
                }
                // getMessage can return null, for example for an Exception built with no detail
                // text, and the report then carries an empty message.
                if (message == null) {
                    message = "";
                }
            }
            SilentExceptionReporter.handleSilentException(errorReporter, throwable, level, message);
        } catch (Throwable thrown) {
            // This lets checked throwables from the reflective call escape run, which cannot
            // declare them.
            throw sneakyThrow(thrown);
        }
    }

    public ExceptionReportTask(Exception exception, String message) {
        this.exception = exception;
        this.message = message;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
