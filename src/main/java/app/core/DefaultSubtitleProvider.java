package app.core;

import app.core.NK;
import app.core.On;
import app.core.Oo;

/**
 * Default title provider, chosen by bit 4 of the BaseSecureActivity mask. It returns the same
 * resource string for every activity, so one shared instance is enough.
 */
final class DefaultSubtitleProvider extends Oo implements NK<SingleFragmentActivity, String> {
    public static final DefaultSubtitleProvider INSTANCE = new DefaultSubtitleProvider();

    @Override
    public final String invoke(SingleFragmentActivity singleFragmentActivity) {
        On.AUx(singleFragmentActivity, "it");
        String string = EIApplication.application.getString(2131822892);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    DefaultSubtitleProvider() {
        super(1);
    }
}
