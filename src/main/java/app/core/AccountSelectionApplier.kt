package app.core

import io.reactivex.functions.Function

class AccountSelectionApplier(
	private val repository: PfmRepository,
	private val pfmAccount: BankAccount,
	selected: Boolean
): Function<BaseResult, BaseResult> {

	private val isSelected: Boolean

	init {
		// la sélection appliquée est celle reçue en paramètre
		this.isSelected = selected
	}

	/**
	 * Change la sélection du compte
	 */
	override fun apply(it: BaseResult): BaseResult {
		if (it is ReactiveStreamSuccess) {
			/**
			 * On change la sélection du compte
			 */
			PfmRepository.evictHotStreams()
			pfmAccount.isSelected = this.isSelected
		}
		return it
	}
}
