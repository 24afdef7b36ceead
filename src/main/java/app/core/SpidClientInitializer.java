package app.core;

import app.core.NI;
import app.core.Oo;
import app.core.Se;

final class SpidClientInitializer extends Oo<Se> implements NI<Se> {
    public static final SpidClientInitializer INSTANCE = new SpidClientInitializer();

    @Override
    public final Se invoke() {
        BaseApplication app = BaseApplication.instance;
        Se client = app.getConfig();
        // nUl must hold at least one element. With an empty list the insert index is -1 and add
        // fails.
        Se.aUx configBuilder = new Se.aUx(client);
        // inserted just before the last interceptor
        configBuilder.nUl.add(configBuilder.nUl.size() - 1, new CookieInterceptor2());
        return new Se(configBuilder);
    }

    SpidClientInitializer() {
        super(0);
    }
}
