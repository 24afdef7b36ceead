/*
 * The outcomes a dialog can report: validate, cancel, modify or a custom action.
 */
package app.core;

public enum DialogAction {
    VALIDATE,
    CANCEL,
    MODIFY,
    CUSTOM;
}
