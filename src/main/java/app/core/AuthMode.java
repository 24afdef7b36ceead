/*
 * Authentication modes; TransactionTokenRequest always sends PINCODE as its authMode.
 */
package app.core;

public enum AuthMode {
    PASSWORD,
    PINCODE,
    BIOMETRICS
}
