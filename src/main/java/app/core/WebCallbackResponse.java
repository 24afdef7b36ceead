/*
 * Response wrapper for AdvisorInfo plus a public hasWebCallback flag.
 */
package app.core;

public final class WebCallbackResponse extends GenericResponse<AdvisorInfo> {
    public boolean hasWebCallback = false;

    private WebCallbackResponse(byte marker) {
        this(false);
    }

    private WebCallbackResponse(boolean hasWebCallback) {
    }

    /**
     * Chains through both private constructors, and hasWebCallback keeps its initial false.
     */
    public WebCallbackResponse() {
        this((byte) 0);
    }
}
