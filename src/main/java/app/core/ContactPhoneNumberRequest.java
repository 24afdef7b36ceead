/*
 * Requests the contact phone number from the mobile-services endpoint named in a string resource
 * and parses the JSON reply into a ContactPhoneNumberResponse.
 */
package app.core;

import com.creatis_prod.bad.R;

public final class ContactPhoneNumberRequest extends MobileServicesRequest {
    public ContactPhoneNumberRequest() {
        super(App.getApplication().getString(R.string.GET_PHONE_NUMBER_SERVICE));
    }

    @Override
    public final ResponseParser getResponseParser() {
        return (ResponseParser)(new TypedJsonResponseParser(ContactPhoneNumberResponse.class));
    }
}
