package app.core;

public final class Logger {
  /**
   * Every call goes through this one static writer. init and shutdown do nothing.
   */
  private static LogWriter delegate = new DefaultLogWriter();

  public static void info(String message) {
    delegate.info(message);
  }

  public static void error(String message, Throwable crash) {
    delegate.error(message);
  }

  public static void init() {}

  public static void shutdown() {}

}
