/*
 * Lookup table indexed by WorkflowType ordinal that gives seven workflow types, from MIGRATION to
 * USER_WELCOME_WORKFLOW, the switch case numbers 1 through 7.
 */
package app.core;

public final class WorkflowSwitchMap
{
    /**
     * Sized from values() so every ordinal is a valid index; types not listed stay 0.
     */
    public static final int[] $SwitchMap$o$LoginWorkflow = new int[WorkflowType.values().length];

    static
    {
        $SwitchMap$o$LoginWorkflow[WorkflowType.MIGRATION.ordinal()] = 1;
        $SwitchMap$o$LoginWorkflow[WorkflowType.MIGRATE_USER_ID.ordinal()] = 2;
        $SwitchMap$o$LoginWorkflow[WorkflowType.CHANGE_PASSWORD.ordinal()] = 3;
        $SwitchMap$o$LoginWorkflow[WorkflowType.BAD_CONTRACT_NOT_SIGNED.ordinal()] = 4;
        $SwitchMap$o$LoginWorkflow[WorkflowType.MANDATORY_UPDATE.ordinal()] = 5;
        $SwitchMap$o$LoginWorkflow[WorkflowType.MOBILE_CONFIRMATION.ordinal()] = 6;
        $SwitchMap$o$LoginWorkflow[WorkflowType.USER_WELCOME_WORKFLOW.ordinal()] = 7;
    }
}
