package app.core

internal class AccountSettingsCombiner(private val hasAggregation: Boolean) : Jw<Any?, Any?, Any?> {
    override fun aUx(accountInput: Any?, settingsInput: Any?): Any {
        var accountResult = accountInput as BaseResult
        val settingsResult = settingsInput as BaseResult
        // When both succeed, every account is changed in place to take the saved checking flag and
        // this aggregation flag.
        if (accountResult is ReactiveStreamSuccess && settingsResult is ReactiveStreamSuccess) {
            val settingsResponse = settingsResult.response
            val savedSettings = settingsResponse as RePfmSettings

            val response = accountResult.response
            val accountList = (response as AccountsResponse<PFMAccount>).accounts
            for (account in accountList) {
                account.hasChecking = savedSettings.isCheckingActivated
                account.hasAggregation = hasAggregation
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
