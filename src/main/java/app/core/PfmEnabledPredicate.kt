/*
 * Returns false for anything except a PfmInit whose user state is pfm_enabled.
 */
package app.core

object PfmEnabledPredicate: (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return (value as? PfmInit)?.pfmInit?.userInfos == UserSettings.UserInfosState.pfm_enabled
    }
}
