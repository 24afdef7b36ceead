package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier34 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier34 INSTANCE = new ResourceStringSupplier34();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822052);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier34() {
        super(0);
    }
}
