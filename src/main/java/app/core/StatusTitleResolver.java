package app.core;

import app.core.NK;
import app.core.On;
import app.core.Oo;

/**
 * Ignores the title context and always returns one fixed string resource from the application.
 */
final class StatusTitleResolver extends Oo<String> implements NK<TitleContext, String> {
    public static final StatusTitleResolver INSTANCE = new StatusTitleResolver();

    StatusTitleResolver() {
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
