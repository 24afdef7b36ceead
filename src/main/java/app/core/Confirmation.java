/*
 * Holds a Serializable title and text pair that describes itself for the SPID debug checks.
 * getProperties exposes the non-null fields as a map, getSpidDescription gives a one-line summary,
 * and checkSpidValidity reports each missing or blank field into a DebugResult.
 */
package app.core;

import java.io.Serializable;
import java.util.HashMap;
import kotlin.text.StringsKt;

public final class Confirmation implements Serializable, SpidDescriptor {
    private String text;
    private String title;

    public Confirmation() {
        // Both fields start null, so checkSpidValidity reports two errors on a default-constructed
        // instance until both are set.
        this(null, null);
    }

    public Confirmation(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final String getText() {
        return this.text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final HashMap<String, String> getProperties() {
        // Null fields are left out rather than stored as null values, so the map has zero, one or
        // two entries.
        HashMap<String, String> properties = new HashMap<>();
        String title = this.title;
        if (title != null) {
            properties.put("title", title);
        }
        String text = this.text;
        if (text != null) {
            properties.put("text", text);
        }
        return properties;
    }

    @Override
    public final String getSpidDescription() {
        // Null fields are appended as the text "null", e.g. title "Pay" with no text gives
        // "Confirmation. title : Pay text : null".
        StringBuilder sb = new StringBuilder();
        sb.append("Confirmation. title : ");
        sb.append(this.title);
        sb.append(" text : ");
        sb.append(this.text);
        return sb.toString();
    }

    /**
     * Both checks always run, so a missing title and a missing text each add an error. position is
     * the path attached to each DebugInfo.
     */
    public final boolean checkSpidValidity(DebugResult debugResult, String position) {
        boolean isValid = true;
        // isBlank also treats whitespace-only strings such as "  " as missing.
        if (this.title == null || StringsKt.isBlank(this.title)) {
            isValid = false;
            debugResult.getErrors().add(new DebugInfo("Confirmation title is null or empty", (SpidDescriptor) this, position));
        }
        if (this.text == null || StringsKt.isBlank(this.text)) {
            isValid = false;
            debugResult.getErrors().add(new DebugInfo("Confirmation text is null or empty", (SpidDescriptor) this, position));
        }
        return isValid;
    }
}
