package app.core;

/**
 * Builds the streams of the web callback screen: the callback time slots offered, and the callback
 * request sent with the number and the slot chosen.
 */
public final class ServiceRequests {

    public final EntryObservable createTimeSlotsRequest(String origin) {
        return new EntryObservable(new EntityId("WEB_CALLBACK_SLOTS_STREAM_ID"),
                new WebCallbackPropRequest(origin).observe(), false, 4);
    }

    /**
     * A null time range asks to be called back at once.
     */
    public final EntryObservable createSendRequest(String origin, String phoneNumber, TimeRange time, String message) {
        return new EntryObservable(new EntityId("WEB_CALLBACK_SEND_STREAM_ID"),
                new PhoneCallbackRequest(origin, phoneNumber, time != null ? time.getStart() : null,
                        time != null ? time.getEnd() : null, message).observe(), false, 4);
    }
}
