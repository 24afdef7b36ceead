/*
 * Combines an accounts result and a settings result into one accounts result for an RxJava
 * BiFunction. When both succeed, each account is flagged from the saved settings and from the
 * constructor's aggregation flag, and the list is rewrapped.
 */
package app.core

import io.reactivex.functions.BiFunction

internal class AccountSettingsCombiner(private val hasAggregation: Boolean) : BiFunction<BaseResult, BaseResult, BaseResult> {
    override fun apply(accountInput: BaseResult, settingsInput: BaseResult): BaseResult {
        var accountResult = accountInput
        val settingsResult = settingsInput
        if (accountResult is ReactiveStreamSuccess && settingsResult is ReactiveStreamSuccess) {
            val settingsResponse = settingsResult.response
            val savedSettings = settingsResponse as RePfmSettings

            val response = accountResult.response
            val accountList = (response as AccountsResponse<BankAccount>).accounts
            // The account objects are changed in place, and the same list is wrapped in a new
            // response.
            for (account in accountList) {
                account.setHasChecking(savedSettings.isCheckingActivated)
                account.setHasAggregation(hasAggregation)
            }
            accountResult = ReactiveStreamSuccess(AccountsResponse(accountList))
        } else if (accountResult !is ReactiveStreamError) {
            if (settingsResult is ReactiveStreamError) {
                accountResult = settingsResult
            } else {
                accountResult = LoadingResult()
            }
        }
        return accountResult
    }
}
