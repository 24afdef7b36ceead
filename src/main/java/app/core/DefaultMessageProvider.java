package app.core;

/**
 * Stateless shared provider. The error is checked but never read, so every error gets the same
 * string resource.
 */
final class DefaultMessageProvider extends LambdaBase<String> implements Function1<ReactiveStreamError, String> {
    DefaultMessageProvider() {
        super(1);
    }

    @Override
    public final String invoke(ReactiveStreamError it) {
        Intrinsics.checkNotNullParameter(it, "it");
        BaseApplication app = BaseApplication.instance;
        String resource = app.getString(2131821981);
        Intrinsics.checkNotNullExpressionValue(resource, "EIApplication.getApplication().getString(res)");
        return resource;
    }

    public static final DefaultMessageProvider INSTANCE = new DefaultMessageProvider();
}
