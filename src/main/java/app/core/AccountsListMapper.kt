/*
 * Unwraps a successful account response into an AccountsResponse built from its funding account
 * list, while errors and loading pass through unchanged.
 */
package app.core

import java.util.ArrayList
import io.reactivex.functions.Function

internal object AccountsListMapper : Function<BaseResult, BaseResult> {
    override fun apply(input: BaseResult): BaseResult {
        var result = input
        if (result is ReactiveStreamSuccess) {
            val response = result.response
            result = ReactiveStreamSuccess(
                AccountsResponse((response as AccountResponse).objects.accountsList as ArrayList<FundingAccount>)
            )
        }
        return result
    }
}
