package app.core;

import java.text.SimpleDateFormat;

/**
 * <p>Minimal adapter that supplies the two-digit year format used by
 * {@link LocaleDateFormatter}.
 */
public final class ShortYearFormat extends LocaleDateFormatter {
    /**
     * <p>Formatter that renders the year as a two-digit value.
     */
    private final SimpleDateFormat yearFormat = new SimpleDateFormat("yy", App.getLocale());

    /**
     * <p>Returns the two-digit year formatter used by the parent class.
     *
     * @return the two-digit year formatter.
     */
    @Override
    protected final SimpleDateFormat getYearFormat() {
        return yearFormat;
    }
}
