/*
 * Fetches the mail address from a fixed relative path and parses the JSON reply into a
 * MailAddressResponse.
 */
package app.core;

public final class MailAddressRequest extends MobileServicesRequest {
    @Override
    public final ResponseParser getResponseParser() {
        return (ResponseParser)(new TypedJsonResponseParser(MailAddressResponse.class));
    }

    public MailAddressRequest() {
        super("refonte/mailAddress.html");
    }
}
