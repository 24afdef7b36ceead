package app.core

/**
 * Définit le single de l'UserApiClient pour appeler l'API updateSettings avec les paramètres
 * donnés.
 */
class PfmSettingsUpdate(private val settings: RePfmSettings) : Function1<UserApiClient, Unit> {

	override fun invoke(it: UserApiClient) {
		it.single = it.api.updateSettings(it.userId, settings)
	}
}
