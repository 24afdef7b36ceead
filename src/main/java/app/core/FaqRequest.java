package app.core;

/**
 * ResponseParser2 maps the reply to FaqResponse by its class.
 */
public final class FaqRequest extends MobileServicesRequest {
    @Override
    public final ResponseParser getResponseParser() {
        return new ResponseParser2(FaqResponse.class);
    }

    public FaqRequest() {
        super("refonte/faq.html");
    }
}
