package app.core

/**
 * Définit le single de l'UserApiClient pour appeler l'API getCategoryStats sur la période donnée
 * (dates au format yyyy-MM-dd), pour les catégories filles des parents donnés.
 */
class CategoryStatsFetch(
	private val startDate: String,
	private val endDate: String,
	private val parentIds: String,
	private val interval: Interval?
) : Function1<UserApiClient, Unit> {

	override fun invoke(it: UserApiClient) {
		// Empty dates or parent ids are sent as they are; a null interval is left out.
		it.single = it.api.getCategoryStats(it.userId, startDate, endDate, parentIds, interval)
	}
}
