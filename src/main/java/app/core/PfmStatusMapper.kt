/*
 * Decides from a PFM init result whether to go on to the repository's API configuration stream,
 * which happens only when PFM is enabled for the user and not in maintenance.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

class PfmStatusMapper(
	private val repository: PfmRepository
): Function<BaseResult, Observable<BaseResult>> {

	/**
	 * Charge la configuration de l'API si le PFM est activé et hors maintenance
	 */
	override fun apply(it: BaseResult): Observable<BaseResult> {
		return if (it is ReactiveStreamSuccess) {
			val initState = it.response as PfmInit
			val userInfos = initState.pfmInit.userInfos
			val inMaintenanceMode = initState.pfmInit.isInMaintenanceMode

			if (userInfos == UserSettings.UserInfosState.pfm_enabled && !inMaintenanceMode) {
				repository.apiConfiguration
			} else {
				// In a disabled or maintenance state, the init result is passed on unchanged.
				Observable.just(it)
			}
		} else {
			Observable.just(it)
		}
	}
}
