package app.core;

/**
 * Makes a new MultipartHelper on every invoke. LinkRequest wraps it in a Lazy so that one request
 * shares one helper.
 */
final class MultipartBuilderInitializer extends Lambda<UuidServiceRequest.MultipartHelper> implements Function0<UuidServiceRequest.MultipartHelper>
{
    public static final MultipartBuilderInitializer INSTANCE = new MultipartBuilderInitializer();

    @Override
    public final UuidServiceRequest.MultipartHelper invoke() {
        return new UuidServiceRequest.MultipartHelper();
    }

    MultipartBuilderInitializer() {
        super(0);
    }
}
