/*
 * Boolean setting backed by the shared preference store under a fixed key. getValue reads the key
 * as a boolean through PrefsStore and falls back to the constructor default when nothing is
 * stored. setValue writes the boxed value under the same key, so a later getValue returns it.
 */
package app.core;

import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;

public class PersistentBooleanItem extends BooleanSettingsItem {
    private final String preferencesKey;
    private final boolean defValue;

    /**
     * Bit 2 of defaultsMask drops the subtitle. Confirmation texts are always null through this constructor.
     */
    public PersistentBooleanItem(String title, String subtitle, String preferencesKey, boolean defValue, int defaultsMask) {
        this(title, (defaultsMask & 2) != 0 ? null : subtitle, null, preferencesKey, defValue);
    }

    public PersistentBooleanItem(String title, String subtitle, MessageValidateDialogTexts texts, String preferencesKey, boolean defValue) {
        super(title, subtitle, texts);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(preferencesKey, "preferencesKey");
        // The key is fixed for the item's lifetime. Items given the same key read and write the
        // same stored value.
        this.preferencesKey = preferencesKey;
        this.defValue = defValue;
    }

    @Override
    public final boolean getValue() {
        PrefsStore.Companion companion = PrefsStore.Companion;
        String preferencesKey = this.preferencesKey;
        // The primitive boolean token tells the store how to deserialize the saved entry.
        TypeToken token = TypeToken.get(boolean.class);
        Intrinsics.checkNotNullExpressionValue(token, "TypeToken.get(Boolean::class.java)");
        Serializable serializable = (Serializable) Boolean.valueOf(defValue);
        Intrinsics.checkNotNullParameter(preferencesKey, "key");
        Intrinsics.checkNotNullParameter(token, "type");
        // Returns null when the key has never been written.
        Serializable stored = PrefsStore.getStore().getValue(preferencesKey, token);
        // Example: with defValue true and no stored entry, stored is null, so true is returned. A
        // stored false takes precedence over the default.
        Boolean value = (Boolean) (stored != null ? stored : serializable);
        return value != null ? value.booleanValue() : defValue;
    }

    @Override // app.core.BooleanSettingsItem
    public void setValue(boolean value) {
        PrefsStore.Companion companion = PrefsStore.Companion;
        String preferencesKey = this.preferencesKey;
        Boolean b = value;
        Intrinsics.checkNotNullParameter(preferencesKey, "key");
        // Overwrites any earlier value under this key; there is no reset to the default.
        PrefsStore.getStore().putValue(preferencesKey, b);
    }
}
