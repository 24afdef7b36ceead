/*
 * Sets the client's single to a rule deletion that emits Unit once the call completes.
 */
package app.core

class PfmDeleteRuleAction(val ruleId: String): (UserApiClient) -> Unit {
    override fun invoke(it: UserApiClient) {
        it.run {
            single = api.deleteRule(userId, ruleId).toSingleDefault(Unit)
        }
    }

}
