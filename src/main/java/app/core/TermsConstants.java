/*
 * Holds preference and stream key strings; only the validated-terms date key is reachable from
 * outside, through its static getter.
 */
package app.core;

public final class TermsConstants {
    private static final String CONSENT_DURATION = "CONSENT_DURATION";
    private static final String VALIDATED_TERMS_DATE = "VALIDATED_TERMS_DATE_V3";

    private static final String FEDERATION_STREAM_ID = "FEDERATION_STREAM_ID";

    public static final String getValidatedTermsDate() {
        return VALIDATED_TERMS_DATE;
    }
}
