/*
 * Enumerates the two authentication choices, password and fingerprint, with no other data or
 * behaviour.
 */
package app.core;

public enum AuthMethod {
    PASSWORD,
    FINGERPRINT;
}
