/*
 * Static logging facade that forwards every message to one LogWriter delegate, a DefaultLogWriter.
 */
package app.core;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class Logger {
  private static LogWriter delegate = new DefaultLogWriter();

  public static void info(String message) {
    delegate.info(message);
  }

  public static void error(String message, Throwable crash) {
    if (crash == null) {
      delegate.error(message);
      return;
    }
    // With a throwable, its full stack trace is rendered to text and appended after a newline.
    StringWriter trace = new StringWriter();
    crash.printStackTrace(new PrintWriter(trace));
    delegate.error(message + "\n" + trace);
  }

  public static void init() {}

  public static void shutdown() {}

}
