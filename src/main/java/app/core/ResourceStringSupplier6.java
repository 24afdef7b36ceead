package app.core;

import app.core.NI;
import app.core.On;
import app.core.Oo;

/**
 * Stateless singleton; each invoke rereads the string resource, so App.instance must already be
 * set.
 */
final class ResourceStringSupplier6 extends Oo<String> implements NI<String> {
    public static final ResourceStringSupplier6 INSTANCE = new ResourceStringSupplier6();

    @Override
    public final String invoke() {
        String string = App.instance.getString(2131822962);
        On.aUx(string, "EIApplication.getApplication().getString(res)");
        return string;
    }

    ResourceStringSupplier6() {
        super(0);
    }
}
