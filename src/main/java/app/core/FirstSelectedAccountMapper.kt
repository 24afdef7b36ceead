package app.core

import io.reactivex.functions.Function

/**
 * On extrait les compteurs d'opérations des comptes sélectionnés
 */
object FirstSelectedAccountMapper: Function<BaseResult, BaseResult> {

	/**
	 * Additionne les opérations non catégorisées des comptes sélectionnés et,
	 * si le premier compte sélectionné a un compte courant, leurs opérations non pointées
	 */
	override fun apply(it: BaseResult): BaseResult {
		// Results that are not a success pass through unchanged.
		return if (it is ReactiveStreamSuccess) {
			val response = it.response as AccountsResponse<BankAccount>
			val checkedAccounts = response.accounts.filter { a -> a.isSelected }
			val firstAccount = checkedAccounts.firstOrNull()
			// Only the first selected account decides whether unpointed counts are summed. With no
			// selection both counters are 0.
			val isCheckingAccount = firstAccount?.hasChecking() ?: false
			val notCategorizedOperationsCount = checkedAccounts.sumBy { a -> a.notCategorizedOperationsCount }
			val notPointedOperationsCount =
				if (isCheckingAccount) checkedAccounts.sumBy { a -> a.notPointedOperationsCount }
				else 0

			ReactiveStreamSuccess(
				PfmAccountsCounters(
					notCategorizedOperationsCount,
					notPointedOperationsCount
				)
			)
		} else {
			it
		}
	}
}
