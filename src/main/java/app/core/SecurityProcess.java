/*
 * Flow kinds that choose the exit title, texts and action in BaseSecureActivity.
 */
package app.core;

public enum SecurityProcess {
    ENROLMENT,
    PIN_CODE_MODIFICATION,
    SECURITY_TRANSACTION_PROCESSING,
    LOGIN_TRANSACTION_PROCESSING,
    NONE
}
