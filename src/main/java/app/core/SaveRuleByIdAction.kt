/*
 * When invoked, sets the client's single to an update call for the rule with this id, under the
 * client's user.
 */
package app.core

class SaveRuleByIdAction(
    private val ruleId: String,
    private val pfmRule: RePfmRule
) : Function1<UserApiClient, Unit> {

    override fun invoke(api: UserApiClient) {
        api.single = api.api.updateRule(api.userId, ruleId, pfmRule)
    }
}
