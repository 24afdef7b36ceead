package app.core

class OperationsFetchLambda(
	private val dateStart: String,
	private val dateEnd: String,
	private val parentIdList: String,
	private val interval: Interval
): Function1<UserApiClient, Unit> {

	/**
	 * Définit le single de l'UserApiClient pour
	 * appeler l'API getCategoryStats
	 *
	 * @param it
	 * L'UserApiClient en instance pour définir tout en appelant la méthode invoke
	 */
	override fun invoke(it: UserApiClient) {
		// Only assigns the request to single. No call is made here.
		it.single = it.api.getCategoryStats(
			it.userId,
			dateStart,
			dateEnd,
			parentIdList,
			interval
		)
	}
}
