package app.core

object PfmInitAction: (UserApiClient) -> Unit {

    override fun invoke(userApiClient: UserApiClient) {
        userApiClient.run {
            // This sets the client's single to the settings call for the current userId.
            single = api.getSettings(userId)
        }
    }

}
