/*
 * Persisted boolean setting that always reports itself as locked. It can point to another locked
 * item through the public sibling field.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;

public final class LockedBooleanItem extends PersistentBooleanItem {
    /**
     * Null until assigned by a caller; nothing in this class sets it.
     */
    public LockedBooleanItem sibling;

    public LockedBooleanItem(String title, String preferencesKey) {
        // Creates an item with a false default and no subtitle or confirmation texts.
        this(title, null, null, preferencesKey, false);
    }

    private LockedBooleanItem(String title, String subtitle, MessageValidateDialogTexts texts, String preferencesKey, boolean defValue) {
        super(title, null, null, preferencesKey, false);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(preferencesKey, "preferencesKey");
    }

    @Override // app.core.BooleanSettingsItem
    public final boolean isLocked() {
        return true;
    }
}
