package app.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Makes a new UuidHolder on every invoke. LinkRequest wraps it in a Lazy so that one request
 * shares one helper.
 */
final class MultipartBuilderInitializer extends Lambda<UuidServiceRequest.UuidHolder> implements Function0<UuidServiceRequest.UuidHolder>
{
    public static final MultipartBuilderInitializer INSTANCE = new MultipartBuilderInitializer();

    @Override
    public final UuidServiceRequest.UuidHolder invoke() {
        return new UuidServiceRequest.UuidHolder();
    }

    MultipartBuilderInitializer() {
        super(0);
    }
}
