/*
 * Invoking it sets the client's single to a rule preview call for the given expression.
 */
package app.core

class SearchExpressionAction(private val expression: String) : Function1<UserApiClient, Unit> {

    override fun invoke(api: UserApiClient) {
        api.single = api.api.previewRule(api.userId, expression)
    }
}
