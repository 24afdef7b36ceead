package app.core;

/**
 * <p>Concrete parser wiring the common date-time pattern {@code dd/MM/yyyy HH:mm:ss}.
 */
public final class DateTimePattern extends DateFormatParser {
    /**
     * <p>Date-time pattern string consumed by {@code SimpleDateFormat}.
     *
     * @return the date-time pattern.
     */
    @Override
    protected final String getPattern() {
        return "dd/MM/yyyy HH:mm:ss";
    }
}
