package app.core;

/**
 * The enum Account kind.
 */
public enum AccountKind {
    /**
     * Account account kind.
     */
    ACCOUNT,
    /**
     * Deferredcard account kind.
     */
    DEFERREDCARD
}
