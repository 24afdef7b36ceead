/*
 * True only when the value is a PfmInit whose user state is pfm_enabled.
 */
package app.core

object PfmEnabledCheck: (Any?) -> Boolean {
    override fun invoke(value: Any?) = (value as? PfmInit)?.pfmInit?.userInfos == UserSettings.UserInfosState.pfm_enabled
}
