/*
 * Lists the eight workflow kinds; their ordinals follow this declaration order.
 */
package app.core;

public enum WorkflowType {
    CHANGE_PASSWORD,
    PIN_CODE,
    BAD_CONTRACT_NOT_SIGNED,
    MIGRATION,
    MOBILE_CONFIRMATION,
    MANDATORY_UPDATE,
    USER_WELCOME_WORKFLOW,
    MIGRATE_USER_ID
}
