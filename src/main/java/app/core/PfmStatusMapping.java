package app.core;

public final class PfmStatusMapping {

    // Maps PfmSettings.Status ordinals to switch case labels.
    public static final int[] $SwitchMap$app$core$PfmSettings$Status = new int[PfmSettings.Status.values().length];

    static {
        // Statuses not listed keep 0 and match no case. Labels 1 to 4 must stay in step with the
        // switch that reads this array.
        $SwitchMap$app$core$PfmSettings$Status[PfmSettings.Status.pfm_hidden.ordinal()] = 1;
        $SwitchMap$app$core$PfmSettings$Status[PfmSettings.Status.pfm_disabled.ordinal()] = 2;
        $SwitchMap$app$core$PfmSettings$Status[PfmSettings.Status.first_connection.ordinal()] = 3;
        $SwitchMap$app$core$PfmSettings$Status[PfmSettings.Status.pfm_enabled.ordinal()] = 4;
    }
}
