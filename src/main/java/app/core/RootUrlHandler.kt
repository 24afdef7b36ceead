/*
 * For a successful token response with a non-null root URL, hands that URL to a new
 * CertificatePinning; any other result is ignored.
 */
package app.core

import io.reactivex.functions.Consumer

internal object RootUrlHandler : Consumer<Any?> {
    override fun accept(input: Any?) {
        val result = input as BaseResult?
        if (result is ReactiveStreamSuccess) {
            val tokenResponse = result.response as? TokenResponse
            if (tokenResponse != null) {
                val rootUrl = tokenResponse.rootUrl
                if (rootUrl != null) {
                    CertificatePinning().setPfmRootUrl(rootUrl)
                }
            }
        }
    }
}
