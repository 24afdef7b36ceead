/*
 * Base for a titled log section that holds a bounded event queue and a millisecond time format.
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class LogCategory {

    /**
     * Capacity is 60, so once the queue is full, offer returns false and put blocks.
     */
    public final LinkedBlockingQueue<String> events = new LinkedBlockingQueue<>(60);

    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.FRANCE);

    public abstract String getTitle();
}
