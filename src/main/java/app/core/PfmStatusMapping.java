/*
 * Lookup table that maps UserSettings.UserInfosState ordinals to switch case labels 1 to 4. The
 * static block fills it once, when the class loads.
 */
package app.core;

public final class PfmStatusMapping {

    // Maps UserSettings.UserInfosState ordinals to switch case labels.
    public static final int[] $SwitchMap$app$core$UserSettings$UserInfosState = new int[UserSettings.UserInfosState.values().length];

    static {
        // Any state not set below keeps 0, which matches no case label.
        $SwitchMap$app$core$UserSettings$UserInfosState[UserSettings.UserInfosState.pfm_hidden.ordinal()] = 1;
        $SwitchMap$app$core$UserSettings$UserInfosState[UserSettings.UserInfosState.pfm_disabled.ordinal()] = 2;
        $SwitchMap$app$core$UserSettings$UserInfosState[UserSettings.UserInfosState.first_connection.ordinal()] = 3;
        $SwitchMap$app$core$UserSettings$UserInfosState[UserSettings.UserInfosState.pfm_enabled.ordinal()] = 4;
    }
}
