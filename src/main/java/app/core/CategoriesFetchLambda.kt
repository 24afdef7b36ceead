package app.core

object CategoriesFetchLambda: Function1<UserApiClient, Unit> {

	/**
	 * Définit le single de l'UserApiClient pour appeler
	 * l'API getCategories.
	 *
	 * @param it
	 * UserApiClient en instance pour le définir durant l'invoke
	 */
	override fun invoke(it: UserApiClient) {
		// Only assigns the request to single. No call is made here.
		it.single = it.api.getCategories(it.userId)
	}

}
