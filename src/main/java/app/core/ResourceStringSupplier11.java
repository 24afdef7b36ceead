package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier11 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier11 INSTANCE = new ResourceStringSupplier11();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822052);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier11() {
        super(0);
    }
}
