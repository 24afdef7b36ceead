/*
 * When invoked, sets the client's single to a create-rule call for the client's user.
 */
package app.core

class SaveRuleAction(private val pfmRule: RePfmRule) : Function1<UserApiClient, Unit> {

    override fun invoke(api: UserApiClient) {
        api.single = api.api.createRule(api.userId, pfmRule)
    }
}
