/*
 * Names three IRCC interface elements: the bottom sheet dialog, the call-advisor bottom sheet and
 * the advisor entry.
 */
package app.core;

public enum IrccElement {
	IRCC_BOTTOM_SHEET_DIALOG_ELEMENT,
    IRCC_CALL_ADVISOR_BOTTOM_SHEET_ELEMENT,
	IRCC_ADVISOR_ENTRY,
}
