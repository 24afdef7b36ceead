package app.core

/**
 * Définit le single de l'UserApiClient pour appeler l'API previewRule avec l'expression de la
 * règle.
 */
class PreviewRuleFetch(private val expression: String?) : Function1<UserApiClient, Unit> {

	override fun invoke(it: UserApiClient) {
		it.single = it.api.previewRule(it.userId, expression)
	}
}
