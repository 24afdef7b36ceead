package app.core;

// Switch tables used by when-expressions over ActionItem.SubmitType and LoadableResource.Status.
public final class ActionEnumMaps {
    /**
     * Each table maps an enum ordinal to a case number; ordinals not set stay 0 by default, so
     * they match no case.
     */
    public static final int[] $SwitchMap$o$ActionItem$SubmitType = new int[ActionItem.SubmitType.values().length];
    public static final int[] $SwitchMap$o$LoadableResource$Status;

    static {
        $SwitchMap$o$ActionItem$SubmitType[ActionItem.SubmitType.SUBMIT_HINT.ordinal()] = 1;
        $SwitchMap$o$ActionItem$SubmitType[ActionItem.SubmitType.SUBMIT_FINAL.ordinal()] = 2;
        $SwitchMap$o$LoadableResource$Status = new int[LoadableResource.Status.values().length];
        $SwitchMap$o$LoadableResource$Status[LoadableResource.Status.ERROR.ordinal()] = 1;
        $SwitchMap$o$LoadableResource$Status[LoadableResource.Status.LOADING.ordinal()] = 2;
    }
}
