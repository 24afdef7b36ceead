/*
 * Two PIN flows; PinCodeFragment picks its header texts by these.
 */
package app.core;

public enum PinCodeAction {
   CHANGE_PIN_CODE,
   UPDATE_FORGOTTEN_PIN_CODE;
}
