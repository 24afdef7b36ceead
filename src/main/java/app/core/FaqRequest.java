package app.core;

/**
 * TypedJsonResponseParser maps the reply to FaqResponse by its class.
 */
public final class FaqRequest extends MobileServicesRequest {
    @Override
    public final ResponseParser getResponseParser() {
        return new TypedJsonResponseParser(FaqResponse.class);
    }

    public FaqRequest() {
        super("refonte/faq.html");
    }
}
