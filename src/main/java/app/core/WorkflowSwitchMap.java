package app.core;

public final class WorkflowSwitchMap
{
    public static final int[] $SwitchMap$o$LoginWorkflow = new int[LoginWorkflow.values().length];

    static
    {
        $SwitchMap$o$LoginWorkflow[LoginWorkflow.MIGRATION.ordinal()] = 1;
        $SwitchMap$o$LoginWorkflow[LoginWorkflow.MIGRATE_USER_ID.ordinal()] = 2;
        $SwitchMap$o$LoginWorkflow[LoginWorkflow.CHANGE_PASSWORD.ordinal()] = 3;
        $SwitchMap$o$LoginWorkflow[LoginWorkflow.BAD_CONTRACT_NOT_SIGNED.ordinal()] = 4;
        $SwitchMap$o$LoginWorkflow[LoginWorkflow.MANDATORY_UPDATE.ordinal()] = 5;
        $SwitchMap$o$LoginWorkflow[LoginWorkflow.MOBILE_CONFIRMATION.ordinal()] = 6;
        $SwitchMap$o$LoginWorkflow[LoginWorkflow.USER_WELCOME_WORKFLOW.ordinal()] = 7;
    }
}
