/*
 * Turns a successful token response into the observable of another API call. It builds an
 * authenticated UserApiClient, lets the injected function set up its call, and then wraps the
 * client and its observable in a SessionCheck.
 */
package app.core

import io.reactivex.Observable
import io.reactivex.functions.Function

class ApiConfigLoader(
	private val webservice: Function1<UserApiClient, Unit>
) : Function<BaseResult, Observable<BaseResult>> {

	/**
	 * Transforme le BaseResult originel (TokenResponse) en un BaseResult d'appel
	 * d'une autre API
	 */
	override fun apply(it: BaseResult): Observable<BaseResult> {
		return if (it is ReactiveStreamSuccess) {
			val tokenResponse = it.response as TokenResponse
			val rootUrl = tokenResponse.rootUrl
			val userId = tokenResponse.userId
			// The header value is the token type and the token joined by one space, e.g. type
			// Bearer and token abc give "Bearer abc".
			val token = "${tokenResponse.tokenType} ${tokenResponse.token}"
			val client = UserApiClient(rootUrl, userId, token)
			webservice.invoke(client)

			val single = client.createObservable()
			Observable.create(SessionCheck(client, single))
		} else {
			// Failures and other non-success results are re-emitted as a one-item observable.
			Observable.just(it)
		}
	}
}
