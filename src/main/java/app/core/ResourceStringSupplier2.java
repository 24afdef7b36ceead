package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier2 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier2 INSTANCE = new ResourceStringSupplier2();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822956);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier2() {
        super(0);
    }
}
