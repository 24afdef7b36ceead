package app.core;

import android.content.Intent;

import app.core.NI;

public final class IntentSettingsItem extends SettingsItem {
    public final Intent intent;

    /**
     * Bit 8 of i drops analytics. Subtitle is always null here, and mask 4 also drops the
     * confirmation texts.
     */
    public IntentSettingsItem(String title, Intent intent, NI analytics, int i) {
        this(title, null, intent, (i & 8) != 0 ? null : analytics);
    }

    private IntentSettingsItem(String title, String subtitle, Intent intent, NI<UnitSingleton> analytics) {
        Checks.checkNotNullParameter(title, "title");
        Checks.checkNotNullParameter(intent, "intent");
        super(title, null, null, analytics, 4);
        this.intent = intent;
    }
}
