package app.core;

import app.core.NK;
import app.core.On;
import app.core.Oo;

/**
 * Ignores the title context and returns the app name string for every screen.
 */
final class WelcomeTitleResolver extends Oo<String> implements NK<TitleContext, String> {
    public static final WelcomeTitleResolver INSTANCE = new WelcomeTitleResolver();

    WelcomeTitleResolver() {
        super(1);
    }

    @Override
    public final String invoke(TitleContext titleContext) {
        On.AUx(titleContext, "it");
        String string = EIApplication.application.getString(com.foxit.uiextensions.R.string.app_name);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }
}
