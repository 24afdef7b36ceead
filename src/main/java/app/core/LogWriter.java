package app.core;

/**
 * Where Logger sends its messages.
 */
public interface LogWriter {
    void info(String message);

    void error(String message);
}
