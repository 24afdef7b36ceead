package app.core;

import java.io.Serializable;

/**
 * An analytics event (category, action, label) handed to a Spid page in its intent and tracked
 * when the page opens.
 */
public final class AnalyticsEvent implements Serializable {
    private final String category;
    private final String action;
    private final String label;

    public AnalyticsEvent(String category, String action, String label) {
        this.category = category;
        this.action = action;
        this.label = label;
    }

    public final String getCategory() {
        return this.category;
    }

    public final String getAction() {
        return this.action;
    }

    public final String getLabel() {
        return this.label;
    }
}
