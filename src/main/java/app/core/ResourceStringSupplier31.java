package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier31 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier31 INSTANCE = new ResourceStringSupplier31();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822047);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier31() {
        super(0);
    }
}
