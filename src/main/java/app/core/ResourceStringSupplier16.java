package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier16 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier16 INSTANCE = new ResourceStringSupplier16();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822968);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier16() {
        super(0);
    }
}
