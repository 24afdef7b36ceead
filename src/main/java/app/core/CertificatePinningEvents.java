/*
 * Singleton log category with the fixed title CERTIFICATE PINNING EVENTS; the private constructor
 * keeps instance the only object.
 */
package app.core;

public final class CertificatePinningEvents extends LogCategory {
    public static final CertificatePinningEvents instance = new CertificatePinningEvents();

    private CertificatePinningEvents() {
    }

    @Override
    public final String getTitle() {
        return "CERTIFICATE PINNING EVENTS";
    }
}
