package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier32 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier32 INSTANCE = new ResourceStringSupplier32();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822049);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier32() {
        super(0);
    }
}
