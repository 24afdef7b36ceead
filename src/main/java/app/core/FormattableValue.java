package app.core;

public abstract class FormattableValue {
    /**
     * Formatting is delegated entirely to the formatter.
     */
    public String format(TimeFormatter formatter, String... args) {
        return formatter.format2(this, args);
    }

    public String format(TimeFormatter formatter) {
        return this.format(formatter, new String[0]);
    }
}
