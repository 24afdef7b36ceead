package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

/**
 * Settings entry that runs an action when picked, after confirmation when texts are given.
 */
public final class ActionEntry extends SettingsItem {
    public final Function0<Unit> action;

    public ActionEntry(String title, MessageValidateDialogTexts texts, Function0<Unit> action) {
        super(title, null, texts, null, 0);
        this.action = action;
    }
}
