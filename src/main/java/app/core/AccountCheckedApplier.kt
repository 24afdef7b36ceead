/*
 * Mirrors the CheckableItem's checked state onto the BankAccount's isSelected flag on success, and
 * returns the same result object in every case.
 */
package app.core

import io.reactivex.functions.Function

class AccountCheckedApplier(
	private val pfmAccount: BankAccount,
	private val item: CheckableItem
): Function<BaseResult, BaseResult> {

	/**
	 * Applique l'état coché ou décoché du compte
	 */
	override fun apply(it: BaseResult): BaseResult {
		if (it is ReactiveStreamSuccess) {
			pfmAccount.isSelected = this.item.isChecked
		}
		return it
	}
}
