package app.core

/**
 * Définit le single de l'UserApiClient pour appeler l'API getRules.
 */
class PfmRulesFetch : Function1<UserApiClient, Unit> {

	override fun invoke(it: UserApiClient) {
		// Only assigns the request to single. No call is made here.
		it.single = it.api.getRules(it.userId)
	}
}
