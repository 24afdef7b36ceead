/*
 * Base for all settings entries. It holds the title, subtitle, deactivation confirmation texts and
 * an analytics callback.
 */
package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public abstract class SettingsItem {
    public String title;
    public String subtitle;
    public final MessageValidateDialogTexts deactivationConfirmationTexts;
    private final Function0<Unit> analytics;

    private SettingsItem(String title, String subtitle, MessageValidateDialogTexts texts, Function0<Unit> analytics) {
        this.title = title;
        this.subtitle = subtitle;
        this.deactivationConfirmationTexts = texts;
        this.analytics = analytics;
    }

    SettingsItem(String title, String subtitle, MessageValidateDialogTexts texts, Function0 analytics, int i) {
        // Each set bit of i nulls one argument: 2 drops the subtitle, 4 the texts, 8 the
        // analytics. For example, i = 6 keeps only the title and analytics.
        this(title, (i & 2) != 0 ? null : subtitle, (i & 4) != 0 ? null : texts, (i & 8) != 0 ? null : analytics);
    }
}
