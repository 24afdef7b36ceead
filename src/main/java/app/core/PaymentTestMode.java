package app.core;

/**
 * Holds a mutable boolean flag, false by default, reached through a static instance field.
 */
public final class PaymentTestMode {

    public boolean flag = false;

    public static PaymentTestMode instance;
}
