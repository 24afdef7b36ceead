package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier23 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier23 INSTANCE = new ResourceStringSupplier23();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822971);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier23() {
        super(0);
    }
}
