/*
 * Contract for turning a value into display text, optionally guided by extra string arguments.
 */
package app.core;

public interface DisplayFormatter
{
    String format2(final Object value, final String... args);
}
