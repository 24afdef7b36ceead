/*
 * Settings entry that carries an Intent to launch, plus an optional analytics callback.
 */
package app.core;

import android.content.Intent;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class IntentSettingsItem extends SettingsItem {
    public final Intent intent;

    public IntentSettingsItem(String title, Intent intent, Function0 analytics, int i) {
        // Bit 8 of i discards analytics; the subtitle is never kept.
        this(title, null, intent, (i & 8) != 0 ? null : analytics);
    }

    private IntentSettingsItem(String title, String subtitle, Intent intent, Function0<Unit> analytics) {
        // Mask 4 makes SettingsItem null the confirmation texts, and the subtitle is passed as
        // null as well.
        super(title, null, null, analytics, 4);
        Intrinsics.checkNotNullParameter(title, "title");
        Intrinsics.checkNotNullParameter(intent, "intent");
        this.intent = intent;
    }
}
