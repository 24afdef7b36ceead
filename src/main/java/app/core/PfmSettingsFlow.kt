/*
 * Builds the update for the checking toggle by wrapping the new flag with a null analysis period.
 * Because a field is then null, it merges with the current settings through SettingsMergeMapper
 * rather than calling updateSettings directly.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

object PfmSettingsFlow: (Boolean) -> EntryObservable {

    override fun invoke(enabled: Boolean): EntryObservable {
        val pfmRepository = PfmRepository()
        val pfmSettingsUpdated = RePfmSettings(enabled, null)
        // The id is built from both field values, so with enabled set to true it reads
        // "PFM_SETTINGS_ID true null".
        val settingsId = EntityId("PFM_SETTINGS_ID ${pfmSettingsUpdated.isCheckingActivated} ${pfmSettingsUpdated.analysisPeriod}")
        val obs = if (pfmSettingsUpdated.isCheckingActivated == null || pfmSettingsUpdated.analysisPeriod == null) {
            // Each settings emission is flat-mapped with no concurrency limit, and errors are not
            // delayed.
            @Suppress("UNCHECKED_CAST")
            pfmRepository.settingsStream.observable.flatMap(
                SettingsMergeMapper(pfmRepository, pfmSettingsUpdated) as Function<BaseResult, ObservableSource<BaseResult>>,
                false,
                Int.MAX_VALUE,
                Observable.bufferSize()
            )
        } else {
            pfmRepository.updateSettings(pfmSettingsUpdated)
        }

        return EntryObservable(
            settingsId,
            obs
        )
    }

}
