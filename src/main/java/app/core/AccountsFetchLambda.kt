package app.core

object AccountsFetchLambda: Function1<UserApiClient, Unit> {

	/**
	 * Définit le single de l'UserApiClient pour appeler
	 * l'API getRules
	 *
	 * @param it
	 * UserApiClient en instance, pour définir l'appel au single
	 */
	override fun invoke(it: UserApiClient) {
		// Only assigns the request to single. No call is made here.
		it.single = it.api.getRules(it.userId)
	}

}
