package app.core;

import app.core.NK;
import app.core.On;
import app.core.Oo;

/**
 * Ignores the title context and returns the same fixed string resource as StatusTitleResolver.
 */
final class SettingsTitleResolver extends Oo<String> implements NK<TitleContext, String> {
    public static final SettingsTitleResolver INSTANCE = new SettingsTitleResolver();

    SettingsTitleResolver() {
        super(1);
    }

    @Override
    public final String invoke(TitleContext titleContext) {
        On.AUx(titleContext, "it");
        String string = EIApplication.application.getString(2131823963);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
