/*
 * Reacts to a successful init response by registering a PFM feature entry, and it can switch the
 * returned user settings into maintenance mode.
 */
package app.core

import io.reactivex.functions.Consumer

internal object MaintenanceModeHandler : Consumer<Any?> {
    override fun accept(input: Any?) {
        val result = input as BaseResult?
        if (result is ReactiveStreamSuccess) {
            val userSetting = (result.response as PfmInitResponse).objects
            // Runs when maintenance mode is already on, or when the user infos state is anything
            // other than pfm_hidden.
            if (userSetting.isInMaintenanceMode || userSetting.userInfos !== UserSettings.UserInfosState.pfm_hidden) {
                val featureChecker: FeatureFlags.FeatureChecker = FeatureFlags.featureChecker
                val featureEntry = FeatureEntry(
                    type = FeatureType.FEATURE,
                    featureId = "PFM_FEATURE_ID"
                )
                // Locks on the feature checker so that adding the entry, the refresh and the
                // update run as one step against other code that synchronizes on it.
                synchronized(featureChecker) {
                    if (featureEntry.type === FeatureType.FEATURE) {
                        FeatureFlags.TabBarCompanion.featureEntries.add(featureEntry)
                        FeatureFlags.FeatureChecker.refresh()
                        featureChecker.update()
                    }
                }
                val certificatePinning = CertificatePinning()
                // Maintenance is forced only when pinning has pins but hasPfmHostnameSpki reports
                // false.
                if (!certificatePinning.hasPfmHostnameSpki() && !certificatePinning.pins
                        .isEmpty()
                ) {
                    userSetting.setIsInMaintenanceMode(true)
                    return
                }
            }
        }
    }
}
