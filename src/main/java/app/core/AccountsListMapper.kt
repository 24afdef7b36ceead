package app.core

import java.util.ArrayList

internal object AccountsListMapper : JE<Any?, Any?> {
    override fun Aux(input: Any?): Any {
        var result = input as BaseResult
        if (result is ReactiveStreamSuccess) {
            val response = result.response
            // A success is rewrapped with just the accounts list; any other result passes through
            // unchanged.
            result = ReactiveStreamSuccess(
                AccountsResponse((response as PfmAccountInfoXmlResponse).objects.accountsList as ArrayList<CCompte>)
            )
        }
        return result
    }
}
