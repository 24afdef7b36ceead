/*
 * Merges the new settings with the previously saved ones and returns the repository's update
 * result. A result that is not a success is wrapped in Observable.just instead.
 */
package app.core

import io.reactivex.functions.Function
import io.reactivex.Observable

internal class SettingsMergeMapper(
    private val repository: PfmRepository,
    private val settings: RePfmSettings
) : Function<Any?, Any?> {
    override fun apply(input: Any): Any? {
        val result = input as BaseResult

        val savedSettings = if (result is ReactiveStreamSuccess) {
            val response = result.response
            val savedPfmSetting = response as RePfmSettings
            // Fill the values left unset with the ones already saved
            if (settings.isCheckingActivated == null) {
                settings.isCheckingActivated = savedPfmSetting.isCheckingActivated
            }
            if (settings.analysisPeriod == null) {
                settings.analysisPeriod = savedPfmSetting.analysisPeriod
            }
            repository.updateSettings(settings)
        } else {
            Observable.just(result)
        }

        return savedSettings
    }
}
