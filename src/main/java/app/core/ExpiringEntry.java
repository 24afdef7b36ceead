/*
 * Pairs an id with a DateValue stamped at construction and reports the entry as expired once more
 * than one hour has passed beyond that date's time.
 */
package app.core;

public class ExpiringEntry {
    private static final long MAX_KEEP_TIME = 60 * 60 * 1000;
    private String id;
    private DateValue date;

    public ExpiringEntry(String id) {
        this.id = id;
        this.date = new DateValue();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public DateValue getDate() {
        return date;
    }

    public void setDate(DateValue date) {
        this.date = date;
    }


    public boolean isExpired()
    {
        // The comparison is strictly less-than, so at exactly one hour the entry still counts as
        // live; calling setDate moves the deadline.
        return getDate().getTimeInMillis() + MAX_KEEP_TIME < System.currentTimeMillis();
    }
}
