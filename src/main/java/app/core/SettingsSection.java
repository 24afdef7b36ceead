/*
 * Titled group of settings entries with value-based equality. Two sections are equal when their
 * titles and entry lists are equal, and hashCode combines the same two fields consistently.
 */
package app.core;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SettingsSection {
    public final String title;
    public final List<SettingsItem> entries;

    public SettingsSection(String title, List<? extends SettingsItem> entries) {
        Intrinsics.checkNotNullParameter(entries, "entries");
        this.title = title;
        // Stores the given list by reference without copying, cast to the invariant element type.
        this.entries = (List<SettingsItem>) entries;
    }

    public SettingsSection(List list) {
        // Builds a section whose title stays null.
        this(null, list);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        // Identity short-circuits to true. Otherwise both fields are compared with null-tolerant
        // equality.
        if (this != obj) {
            if (!(obj instanceof SettingsSection)) {
                return false;
            }
            SettingsSection settingsSection = (SettingsSection) obj;
            if (!Intrinsics.areEqual(this.title, settingsSection.title) || !Intrinsics.areEqual(this.entries, settingsSection.entries)) {
                return false;
            }
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        String title = this.title;
        // Computes the title hash times 31 plus the entries hash, with a null title counting as 0.
        // For example, a null title yields just the list hash.
        int i = (title != null ? title.hashCode() : 0) * 31;
        List<SettingsItem> list = this.entries;
        return i + (list != null ? list.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        return "SettingsSection(title=" + this.title + ", entries=" + this.entries + ")";
    }
}
