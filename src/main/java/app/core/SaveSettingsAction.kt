/*
 * Invoking it sets the client's single to an update-settings call for the client's user.
 */
package app.core

internal class SaveSettingsAction(private val settings: RePfmSettings) : Function1<UserApiClient, Unit> {

    override fun invoke(api: UserApiClient) {
        api.single = api.api.updateSettings(api.userId, settings)
    }
}
