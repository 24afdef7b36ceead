/*
 * Builds a plain request to the phone-callback service URL taken from a string resource. It sends
 * the number, an optional origin, the call window and a user message as parameters, and parses the
 * reply with WebCallbackHandler.
 */
package app.core;

import kotlin.text.StringsKt;

public final class PhoneCallbackRequest extends PlainRequest {

    @Override
    public final ResponseParser getResponseParser() {
        return new WebCallbackHandler();
    }

    public PhoneCallbackRequest(String origin, String phoneNumber, DateValue startCallRange,
                                DateValue endCallRange, String description) {
        super(App.instance.getString(R.string.phone_callback_request_service));
        // A fixed site code is sent with every request.
        String siteCode = "CREATIS";
        this.addParameter("codeSite", siteCode);
        String codeDefinition;
        // isBlank of the empty literal is always true, so codeDefinition stays null and
        // codeDefinitionHoraires is never added.
        if (StringsKt.isBlank((CharSequence) "")) {
            codeDefinition = null;
        } else {
            codeDefinition = "";
        }
        if (codeDefinition != null) {
            this.addParameter("codeDefinitionHoraires", codeDefinition);
        }

        if (origin != null) {
            this.addParameter("origin", origin);
        }

        this.addParameter("number", phoneNumber);
        boolean immediate;
        // The call is immediate only when both range ends are null. For example, a start with a
        // null end gives immediate "0", the start value and an empty callRangeEnd.
        if (startCallRange == null && endCallRange == null) {
            immediate = true;
        } else {
            immediate = false;
        }

        String immediateValue;
        if (immediate) {
            immediateValue = "1";
        } else {
            immediateValue = "0";
        }

        this.addParameter("immediate", immediateValue);
        Object rangeStart;
        if (startCallRange != null) {
            rangeStart = startCallRange;
        } else {
            rangeStart = "";
        }

        // DateValue objects are passed as they are, and absent ends become empty strings.
        this.addParameter("callRangeStart", rangeStart);
        Object rangeEnd;
        if (endCallRange != null) {
            rangeEnd = endCallRange;
        } else {
            rangeEnd = "";
        }

        this.addParameter("callRangeEnd", rangeEnd);
        String userMessage;
        if (description != null) {
            userMessage = description;
        } else {
            userMessage = "";
        }

        this.addParameter("additionnalUserMessage", userMessage);

        // This class sends "0" here on every request.
        this.addParameter("simulationMode", "0");
    }

    @Override
    public final XmlResponseParser<? extends GenericResponse<?>> getResponseType() {
        return new WebCallbackHandler();
    }
}
