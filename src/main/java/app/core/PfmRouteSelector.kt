/*
 * Chooses which settings screen to build from an init result. A pfm_enabled user gets the
 * activation screen, and any other or unreadable success gets deactivation. A non-success result
 * is re-emitted as a one-item observable.
 */
package app.core

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.Function

class PfmRouteSelector(private val ctx: Context): Function<Any?, Any?> {
    override fun apply(value: Any): Any {
        val result = value as BaseResult
        return if (result is ReactiveStreamSuccess) {
            val pfmInit = (result.response as? PfmInit)
            val obs = if (pfmInit?.pfmInit?.userInfos == UserSettings.UserInfosState.pfm_enabled) {
                PfmFlows.buildActivation(ctx)
            } else {
                PfmFlows.buildDeactivation(ctx)
            }
            obs
        } else {
            Observable.just(result)
        }
    }
}
