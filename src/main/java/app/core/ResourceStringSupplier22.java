package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier22 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier22 INSTANCE = new ResourceStringSupplier22();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822040);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier22() {
        super(0);
    }
}
