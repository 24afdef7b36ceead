/*
 * Base for values rendered by a DisplayFormatter; the one-argument format passes format2 an empty
 * argument array.
 */
package app.core;

public abstract class FormattableValue {
    public String format(DisplayFormatter formatter, String... args) {
        return formatter.format2(this, args);
    }

    public String format(DisplayFormatter formatter) {
        return this.format(formatter, new String[0]);
    }
}
