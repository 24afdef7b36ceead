/*
 * Each table maps an enum constant's ordinal to a small case number. Each array is sized to its
 * enum's value count, so constants not listed stay 0, which a switch over the table treats as
 * matching no listed case.
 */
package app.core;

// Switch tables used by when-expressions over ActionItem.ActionType and ItemAdapter.LoadState.
public final class ActionEnumMaps {
    public static final int[] $SwitchMap$o$ActionItem$SubmitType = new int[ActionItem.ActionType.values().length];
    public static final int[] $SwitchMap$o$LoadableResource$Status;

    static {
        $SwitchMap$o$ActionItem$SubmitType[ActionItem.ActionType.SUBMIT_HINT.ordinal()] = 1;
        $SwitchMap$o$ActionItem$SubmitType[ActionItem.ActionType.SUBMIT_FINAL.ordinal()] = 2;
        // Filled inside the static block after the first table, so both tables are complete once
        // the class is initialised.
        $SwitchMap$o$LoadableResource$Status = new int[ItemAdapter.LoadState.values().length];
        $SwitchMap$o$LoadableResource$Status[ItemAdapter.LoadState.ERROR.ordinal()] = 1;
        $SwitchMap$o$LoadableResource$Status[ItemAdapter.LoadState.LOADING.ordinal()] = 2;
    }
}
