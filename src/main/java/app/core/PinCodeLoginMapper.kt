/*
 * Logs in with a pin by signing a fresh transaction token and sending it, then reading the
 * auth_client_state cookie for the server URL and starting the reinforced login stream. apply only
 * routes successes into loginWithPinCode. Because the token request and the follow-up are chained
 * through flatMap, the cookie is read only after the token call succeeds.
 */
package app.core

import android.webkit.CookieManager
import io.reactivex.Observable
import io.reactivex.functions.Function

/**
 * Logic mapper of the login stream.
 * Responsible of creating the login token and of storing the auth client state once logged in.
 */
internal class PinCodeLoginMapper(private val uniqueId: String?, private val pinCode: String?) : Function<BaseResult, Observable<BaseResult>> {

    @Throws(Exception::class)
    override fun apply(it: BaseResult): Observable<BaseResult> {
        return if (it is ReactiveStreamSuccess) loginWithPinCode(it) else Observable.just(it)
    }

    private fun loginWithPinCode(it: ReactiveStreamSuccess): Observable<BaseResult> {
        val enrolmentParameters = it.response as PinCodeLoginParameters
        return try {
            // A new random id for each attempt ties the transaction, the token and the request
            // together. The token's unique ID comes from the parameters, while the pin comes from
            // the constructor.
            val txId = SecurityUtils.generateRandom()
            val authInfo = SecurityUtils.createTransaction("AUT", txId, enrolmentParameters.uniqueId, null, true)
            val txTokenRequest = TransactionTokenRequest(
                    SecurityUtils.generateToken(
                            enrolmentParameters.uniqueId,
                            pinCode,
                            txId,
                            authInfo,
                            SecurityUtils.getTokenData(authInfo, true)),
                    SecurityUtils.getTokenData(authInfo, true), txId)
            txTokenRequest
                    .observe()
                    .flatMap({ result ->
                        if (result is ReactiveStreamSuccess) {
                            val cookieManager = CookieManager.getInstance()
                            // Flushing persists pending cookies before they are read back for the
                            // server URL.
                            cookieManager.flush()
                            val cookie = cookieManager.getCookie(SessionManager.getServerUrl())
                            val cookies = HashMap<String, String>()
                            // Each pair is split on its first "=". For example, "auth_client_state=abc"
                            // stores the key auth_client_state with the value abc.
                            cookie?.split(";")
                                    ?.forEach {
                                        val split = it.split("=", limit = 2)
                                        if (split.size == 2) cookies[split[0].trim()] = split[1].trim()
                                    }
                            // If the cookie header is absent or lacks auth_client_state, null is
                            // stored for the constructor's uniqueId.
                            SecurityRepository.setAuthClientState(uniqueId, cookies["auth_client_state"])
                            LoginRepositoryHelper().reinforcedLoginStream().observable
                        } else {
                            Observable.just(result)
                        }
                    })
        } catch (e: Exception) {
            SecurityRepository().showErrorMessage(App.instance.getString(R.string.security_pin_code_errors_encryption), false, e)
            Observable.just(ReactiveStreamError())
        }
    }

}
