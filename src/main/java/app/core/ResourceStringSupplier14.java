package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier14 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier14 INSTANCE = new ResourceStringSupplier14();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822049);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier14() {
        super(0);
    }
}
