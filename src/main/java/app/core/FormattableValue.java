package app.core;

public abstract class FormattableValue {
    /**
     * Formatting is delegated entirely to the formatter.
     */
    public String format(DateFormatter2 formatter, String... args) {
        return formatter.format2(this, args);
    }

    public String format(DateFormatter2 formatter) {
        return this.format(formatter, new String[0]);
    }
}
