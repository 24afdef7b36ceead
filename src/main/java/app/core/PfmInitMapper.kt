/*
 * Turns an init result into the settings menu entry. A success whose state is neither hidden nor
 * in maintenance yields a title-and-icon item that opens PfmSettingsFragment. Any other success
 * yields an empty success, and non-success results pass through.
 */
package app.core

import io.reactivex.functions.Function

object PfmInitMapper: Function<Any?, Any> {
    override fun apply(value: Any): Any {
        val input = value as BaseResult
        return if (input is ReactiveStreamSuccess) {
            val response = (input.response as? PfmInit)
            // A null response or null init makes the check null, and the comparison with true
            // sends that case to the empty branch.
            val result = if (response?.pfmInit?.let { it.userInfos != UserSettings.UserInfosState.pfm_hidden && !it.isInMaintenanceMode } == true) {
                ReactiveStreamSuccess(
                    TitleIconItem(
                        App.instance.getString(R.string.personal_finance_manager),
                        R.drawable.re_ic_pfm,
                        null,
                        PfmSettingsFragment::class.java
                    )
                )
            } else {
                ReactiveStreamSuccess()
            }
            result
        } else input
    }
}
