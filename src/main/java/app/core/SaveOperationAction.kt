/*
 * Prepares a UserApiClient to update one transaction: invoking it stores the update call, made for
 * the client's user id, in the client's single.
 */
package app.core

internal class SaveOperationAction(
    private val operationId: String,
    private val repository: PfmRepository,
    private val operation: PfmOperation
) : Function1<UserApiClient, Unit> {

    override fun invoke(api: UserApiClient) {
        api.single = api.api.updateTransaction(api.userId, operationId, operation)
    }
}
